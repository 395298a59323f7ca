/*
 * Loads geometry directly from a binary cache stream through WCacheIO and wraps the shape list in
 * shape data. A stream whose version header does not match yields null rather than an exception.
 */
package com.belmeza.loader.geom.cache;

import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.io.IWDataSource;
import com.belmeza.loader.geom.IWGeometryDataLoader;

import java.util.List;

public class BinDataLoader implements IWGeometryDataLoader {

	public BinDataLoader() {
	}

	public IWGeometryData load(IWDataSource source) throws Exception {
		List<WShape> list = WCacheIO.read(source);
		return (list != null) ? new WShapeData(list) : null;
	}
}
