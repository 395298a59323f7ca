/*
 * Supplies a thumbnail image of the object that offers it.
 */
package com.belmeza.te.cookies;

import java.awt.image.BufferedImage;

public interface ThumbImageProvider {
    public BufferedImage getThumbImage();
}
