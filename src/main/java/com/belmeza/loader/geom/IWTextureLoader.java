/*
 * Contract for loading a file-backed texture from a data source, failing with an IOException.
 */
package com.belmeza.loader.geom;

import com.belmeza.geometry.visual.texture.WFileDataTexture;
import com.belmeza.io.IWDataSource;

import java.io.IOException;

public interface IWTextureLoader {
	public WFileDataTexture load(IWDataSource source) throws IOException;
}
