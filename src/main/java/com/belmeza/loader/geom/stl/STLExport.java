/*
 * Declares a save method that takes geometry data and has an OutputStream as its result type.
 */
package com.belmeza.loader.geom.stl;

import com.belmeza.geometry.visual.IWGeometryData;

import java.io.OutputStream;

//エクスポート関連の未完成クラス
public class STLExport {

	public OutputStream save(IWGeometryData geometry)
	{
		return null;
	}
}
