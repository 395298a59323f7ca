/*
 * Derives a VRML source and a sibling cache source from one source name, and decides whether the
 * cache may be used. A name ending in .wrl, in any letter case, is the VRML itself. Any other name
 * gets .wrl appended for the VRML. In both cases .cache is appended to the given name, so
 * model.wrl pairs with model.wrl.cache, and model gives model.wrl and model.cache.
 */
package com.belmeza.loader.geom.cache;

import com.belmeza.io.IWDataSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CacheDataSource {
	final IWDataSource vrmlSource;
	final IWDataSource cacheSource;
	final boolean cacheUpToDate;
	final String absoluteName;

	public CacheDataSource(IWDataSource source) {
		if (source.getName().toLowerCase().endsWith(".wrl")) {
			vrmlSource = source;
			cacheSource = source.getParent().create(source.getName() + ".cache");
		} else {
			vrmlSource = source.getParent().create(source.getName() + ".wrl");
			cacheSource = source.getParent().create(source.getName() + ".cache");
		}

		// With both files present, the cache is current only when the modification times are
		// exactly equal. With no VRML, an existing cache is used as is, and a missing cache is
		// never current.
		if (vrmlSource.exists() && cacheSource.exists()) {
			cacheUpToDate = timestampsMatch();
		} else {
			cacheUpToDate = cacheSource.exists();
		}
		// Falls back to the cache's name when no VRML exists.
		this.absoluteName = vrmlSource.exists() ? vrmlSource.getAbsoluteName() : cacheSource.getAbsoluteName();
	}

	private boolean timestampsMatch() {
		long vrmlTime = vrmlSource.getTime();
		long cacheTime = cacheSource.getTime();
		boolean equals = (vrmlTime == cacheTime);
		if (!equals) {
			Date vrmlDate = new Date(vrmlTime);
			Date cacheDate = new Date(cacheTime);
			// The formatting serves only the log message, and the comparison above uses raw
			// millisecond values.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			Logger.getLogger("global").log(Level.FINE, String.format("VRML file has been modified: vrml(%s) != cache(%s)", sdf.format(vrmlDate), sdf.format(cacheDate)));
		}
		return equals;
	}
}
