package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.texture.WFileDataTexture;

/**
 * Provides texture images by name while IFS data is being read.
 * The provider method can answer null in case any kind of loading
 * or finding fails.
 */
public interface IWTextureImageProvider {
    
    /**
     * Answer a texture instance for the texture found at the given url.
     * 
     * @param textureURL The URL of the texture file.
     * @return The texture instance or null on failure.
     */
    WFileDataTexture getTextureImage(String textureURL);

}
