/*
 * Wraps shared texture data for one user and brackets its drawing. beginRendering sets blending or
 * alpha testing, binds the texture and may push a texture-matrix transform, and endRendering
 * undoes exactly what was set. Calls must come in begin/end pairs with the same hasColor, since
 * the matrixPushed flag carries state between them. dispose hands the texture back to its
 * manager's reference count.
 */
package com.belmeza.viewer.render.texture;

import com.belmeza.viewer.WView;
import com.belmeza.viewer.matrix.WGLMatrix;

import javax.media.opengl.GL;

public class WGLTexture
{
    private final WGLTextureManager manager;
    final WGLTextureData            data;

    private boolean                 matrixPushed = false;

    WGLTexture(final WGLTextureManager manager, final WGLTextureData data)
    {
        this.manager = manager;
        this.data = data;
    }

    public void beginRendering(final GL gl, final WView view, final WGLMatrix textureMatrix, final boolean hasColor)
    {
        if (hasColor)
        {
            gl.glEnable(GL.GL_BLEND);
        }
        else if (data.hasAlpha)
        {
            // Without vertex colour, texels with alpha below 0.5 are discarded instead of blended.
            gl.glAlphaFunc(GL.GL_GEQUAL, 0.5f);
            gl.glEnable(GL.GL_ALPHA_TEST);
        }
        gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
        data.bindTexture(gl, view);
        gl.glEnable(GL.GL_TEXTURE_2D);
        final boolean flipY = data.flipVertically;
        if (textureMatrix != null || flipY)
        {
            // Multiply the texture transformation with the texture matrix
            gl.glMatrixMode(GL.GL_TEXTURE);
            gl.glPushMatrix();
            // Translate then scale maps t to 1 - t, so 0.25 becomes 0.75; the texture matrix
            // multiplied after it acts on coordinates before the flip.
            if (flipY)
            {
                // Invert Y for textures provided being upside down
                gl.glTranslatef(0.0f, 1.0f, 0.0f);
                gl.glScalef(1.0f, -1.0f, 1.0f);
            }
            if (textureMatrix != null)
            {
                gl.glMultMatrixf(textureMatrix.values, 0);
            }
            // Leaves the matrix mode as MODELVIEW whatever it was on entry.
            gl.glMatrixMode(GL.GL_MODELVIEW);
            matrixPushed = true;
        }
        else
        {
            matrixPushed = false;
        }
    }

    public void endRendering(final GL gl, final boolean hasColor)
    {
        if (matrixPushed)
        {
            gl.glMatrixMode(GL.GL_TEXTURE);
            gl.glPopMatrix();
            gl.glMatrixMode(GL.GL_MODELVIEW);
            matrixPushed = false;
        }
        gl.glDisable(GL.GL_TEXTURE_2D);
        if (hasColor)
        {
            gl.glDisable(GL.GL_BLEND);
        }
        else if (data.hasAlpha)
        {
            gl.glDisable(GL.GL_ALPHA_TEST);
        }
    }

    public void dispose(final GL gl)
    {
        manager.release(gl, this);
    }
}
