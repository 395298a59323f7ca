/*
 * Wraps a BufferedImage as a texture, with repeat, mipmap, box and transform settings inherited
 * from WTexture.
 */
package com.belmeza.geometry.visual.texture;

import java.awt.image.BufferedImage;

/**
 * Texture avec BufferedImage
 */
public class WBufferedImageTexture extends WTexture
{

    /**
     * BufferedImage a texturer
     */
    private BufferedImage image;

    /**
     * Constructor
     * @param image
     */
    public WBufferedImageTexture(BufferedImage image)
    {
        this.image = image;
    }

    /**
     * Constructeur
     *
     * @param texture
     */
    public WBufferedImageTexture(WBufferedImageTexture texture)
    {
        super(texture);
        // The copy refers to the same image object; super copies the base-class settings.
        this.image = texture.image;
    }

    /**
     * Recupere l'image
     *
     * @return
     */
    public BufferedImage getImage()
    {
        return image;
    }

    @Override
    public WTexture clone()
    {
        return new WBufferedImageTexture(this);
    }
}
