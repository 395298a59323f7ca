/*
 * Holds the sampling settings one WTexture asks for (wrap per axis and filtering) next to an image
 * that other instances may share, plus alpha and flip flags read from that image.
 */
package com.belmeza.viewer.render.texture;

import com.sun.opengl.util.texture.Texture;
import com.belmeza.geometry.visual.texture.WTexture;
import com.belmeza.viewer.WView;

import javax.media.opengl.GL;

public class WGLTextureData
{
    final WTexture          texture;
    final WGLTextureImage   image;

    int                     wrapS;
    int                     wrapT;
    int                     minFilter;
    int                     magFilter;

    boolean                 hasAlpha;
    boolean                 flipVertically;

    WGLTextureData(final WTexture texture, final WGLTextureImage image)
    {
        this.texture = texture;
        this.image = image;
        flipVertically = this.image.isFlipVertical();
        wrapS = texture.isRepeatS() ? GL.GL_REPEAT : GL.GL_CLAMP_TO_EDGE;
        wrapT = texture.isRepeatT() ? GL.GL_REPEAT : GL.GL_CLAMP_TO_EDGE;
        minFilter = texture.isMipmapEnabled() ? GL.GL_LINEAR_MIPMAP_LINEAR : GL.GL_LINEAR;
        magFilter = texture.isMipmapEnabled() ? GL.GL_LINEAR_MIPMAP_LINEAR : GL.GL_LINEAR;
        hasAlpha = this.image.hasAlpha();
    }

    void bindTexture(final GL gl, final WView view)
    {
        // The parameters are written on every bind because the Texture object belongs to the
        // shared image, and another data instance using it may have set different ones.
        final Texture t = this.image.checkTexture(gl, view);
        t.setTexParameteri(GL.GL_TEXTURE_WRAP_S, this.wrapS);
        t.setTexParameteri(GL.GL_TEXTURE_WRAP_T, this.wrapT);
        t.setTexParameteri(GL.GL_TEXTURE_MIN_FILTER, this.minFilter);
        t.setTexParameteri(GL.GL_TEXTURE_MAG_FILTER, this.magFilter);
        t.bind();
    }
}
