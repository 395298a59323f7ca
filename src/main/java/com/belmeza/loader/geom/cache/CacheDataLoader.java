/*
 * Loads geometry through a cache file kept beside a VRML file. A cache judged current is read
 * first. Otherwise the VRML is parsed with the supplied loader, flattened into a shape list and
 * written back as the new cache. The written cache is stamped with the VRML file's modification
 * time, which CacheDataSource compares on the next load to decide whether the cache is current.
 */
package com.belmeza.loader.geom.cache;

import com.belmeza.geometry.WShapeListBuilder;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileDataSource;
import com.belmeza.loader.geom.IWGeometryDataLoader;
import com.belmeza.loader.geom.iicm.VRMLLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CacheDataLoader implements IWGeometryDataLoader {
	private final VRMLLoader loader;

	public CacheDataLoader(VRMLLoader loader) {
		this.loader = loader;
	}

	private WShapeData loadWithCache(CacheDataSource source) throws Exception {
		WShapeData data = null;
		// A cache that is current but reads as null, as on a version mismatch, falls through to
		// the VRML path below.
		if (source.cacheUpToDate) {
			data = readCacheFile(source.cacheSource);
		}

		// load from original source
		if (data == null) {
			Logger.getLogger("global").log(Level.FINE, "Unable to load from cache: " + source.cacheSource);
			data = loadFromVrml(source);
			if (data != null) {
				// save the cache
				Logger.getLogger("global").log(Level.FINE, "Saving geometry to cache file: " + source.cacheSource);
				// The cache is written only when the VRML exists, since its timestamp is copied
				// onto the cache file.
				if (source.vrmlSource.exists()) {
					if (!saveCacheFile(source, data)) {
						Logger.getLogger("global").log(Level.FINE, "Unable to save cache file!");
					}
				} else {
					Logger.getLogger("global").log(Level.FINE, "Unable to find original file!");
				}
			}
		}
		return data;
	}

	public IWGeometryData load(IWDataSource source) throws Exception {
		CacheDataSource cacheSource = new CacheDataSource(source);
		return loadWithCache(cacheSource);
	}

	private WShapeData loadFromVrml(CacheDataSource source) throws Exception {
		WShapeData data = null;
		List<WShape> list = WShapeListBuilder.build(loader.load(source.vrmlSource));
		if (list != null) {
			data = new WShapeData(list);
		}
		return data;
	}

	private WShapeData readCacheFile(IWDataSource source) throws IOException {
		WShapeData result = null;
		List<WShape> list = WCacheIO.read(source);
		if (list != null) {
			// Cache-read data passes the cache source along with the list, whereas VRML-built data
			// is created from the list alone.
			result = new WShapeData(list, source);
		}
		return result;
	}

	private boolean saveCacheFile(CacheDataSource source, WShapeData data) throws IOException {
		// Only file-backed cache sources can be written, and any other kind returns false, which
		// the caller logs.
		if (source.cacheSource instanceof WFileDataSource) {
			File cacheFile = ((WFileDataSource) source.cacheSource).getFile();
			WCacheIO.write(cacheFile, data.shapes);
			// Equal timestamps are what mark the cache as current, so a failed date update leaves
			// a written cache that the next load treats as stale, and false is returned.
			if (cacheFile.setLastModified(source.vrmlSource.getTime())) {
				return true;
			} else {
				Logger.getLogger("global").log(Level.WARNING, "Unable to modify cache file date!");
			}
		}
		return false;
	}
}
