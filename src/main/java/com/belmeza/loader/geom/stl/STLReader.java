/*
 * Base class for the format readers: read parses a source into faces, close releases its stream,
 * and the fields hold per-solid counts and names.
 */
package com.belmeza.loader.geom.stl;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.io.IWDataSource;

import java.io.IOException;

abstract class STLReader {

	protected int solidCount = 0;
	protected int[] faceCounts = null;
	protected String[] solidNames = null;

	public STLReader()
	{
	}

	public abstract void close() throws IOException;

	public abstract WFaceArray read(IWDataSource data) throws IOException;
}
