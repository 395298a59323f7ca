/*
 * Contract for building geometry data from a data source, with any failure passed up as an
 * exception.
 */
package com.belmeza.loader.geom;

import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.io.IWDataSource;

public interface IWGeometryDataLoader {
	public IWGeometryData load(IWDataSource source) throws Exception;
}
