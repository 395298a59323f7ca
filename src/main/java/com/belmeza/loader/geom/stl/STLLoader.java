/*
 * Loads STL data by letting STLFileReader choose binary or ASCII parsing and read the whole source
 * in its constructor. It then wraps the faces in a shape.
 */
package com.belmeza.loader.geom.stl;

import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.io.IWDataSource;
import com.belmeza.loader.geom.IWGeometryDataLoader;

/*
 * STLファイルロードのラッパークラス
 */

public final class STLLoader implements IWGeometryDataLoader {

	@Override
	public IWGeometryData load(IWDataSource data) throws Exception {

		STLFileReader fileReader = new STLFileReader(data);
		// Closing is safe here because the faces were already read into memory.
		fileReader.close();

		WShapeData shapeData = new WShapeData(
				new WShape(fileReader.getFaceArray()));

		return shapeData;
	}
}
