/*
 * Keeps decoded texture data and the GL texture made from it, creating the texture lazily on first
 * use and re-uploading the image when drawing moves to a different render context. The manager
 * counts users in refCount and calls releaseResources when the count reaches zero.
 */
package com.belmeza.viewer.render.texture;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;
import com.belmeza.viewer.WView;

import javax.media.opengl.GL;

public class WGLTextureImage
{
    private final WGLTextureManager manager;
    // Non-specific but portable texture data loaded from a source
    private TextureData             textureData;
    // Texture created from the texture data
    private Texture                 texture;
    // Render context the texture was last created or updated for
    private int                     contextId;

    /**
     * Users of this image; changed only by WGLTextureManager in create and release.
     */
    int                             refCount;

    WGLTextureImage(final WGLTextureManager manager, final TextureData textureData)
    {
        this.manager = manager;
        this.textureData = textureData;
    }

    public Texture checkTexture(final GL gl, final WView view)
    {
        final int contextId = view.getRenderContextId();
        if (this.texture == null)
        {
            this.texture = TextureIO.newTexture(this.textureData);
            this.contextId = contextId;
        }
        else if (this.contextId != contextId)
        {
            this.texture.updateImage(this.textureData);
            this.contextId = contextId;
        }
        return this.texture;
    }

    /*
     * Important: releasing should be called using texture owner - @see WGLTexture#dispose()
     */
    void releaseResources(final GL gl)
    {
        if (this.textureData != null)
        {
            this.textureData.flush();
        }
        if (this.texture != null)
        {
            this.texture.dispose();
            this.texture = null;
        }
    }

    boolean isFlipVertical()
    {
        return this.textureData.getMustFlipVertically();
    }

    boolean hasAlpha()
    {
        return WGLTextureImage.isAlphaFormat(this.textureData.getInternalFormat());
    }

    long getMemorySize()
    {
        // Before the first checkTexture no Texture exists, so the estimate comes from the loaded
        // data instead.
        return this.texture != null ? this.texture.getEstimatedMemorySize() : this.textureData
                .getEstimatedMemorySize();
    }

    private static boolean isAlphaFormat(final int format)
    {
        // RGBA and the value 32768 count as having alpha; every other internal format does not.
        switch (format)
        {
            case GL.GL_RGBA:
            case 32768:
                return true;
            default:
                return false;
        }
    }
}
