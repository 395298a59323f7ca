package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.texture.WFileDataTexture;

/**
 * Writes the textures referenced while IFS data is being written.
 */
public interface IWTextureImageWriter {
    
    /**
     * Write the given file texture under the given texture URL.
     * 
     * @param textureURL The URL the texture is referenced by.
     * @param texture The texture to write.
     * @throws Exception
     */
    boolean writeTextureImage(String textureURL, WFileDataTexture texture) throws Exception;

}
