/*
 * Base for renderers that paint a 2D image under the 3D scene. render skips empty viewports and
 * clears depth. It then sets a pixel-space orthographic projection with identity modelview, with
 * lighting, depth test and blending off. It calls the subclass hook with the viewport width and
 * height, then restores both matrices.
 */
package com.belmeza.viewer.render;

import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.opengl.GL;

/**
 *         Renderer capable of handling the image on the background of the 3D scene
 */
public abstract class AbstractBackground implements IWRenderer
{
    final Dimension lastSize;
    final Dimension size;

    private int lastLayer = -1;
    private int state = 0;


    protected AbstractBackground()
    {
        lastSize = new Dimension();
        size = new Dimension();
    }

    @Override
    public int getLayer()
    {
        // The lowest layer, so the background is drawn before other layers.
        return IWRenderer.BACKGROUND;
    }

    @Override
    public void render(GL gl, WView scene)
    {
        Rectangle viewport = scene.getCamera().viewport;
        size.height = viewport.height;
        size.width = viewport.width;
        boolean changes = !size.equals(lastSize);

        if (size.width == 0 || size.height == 0) return;

        gl.glClear(GL.GL_DEPTH_BUFFER_BIT);

        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // Bottom is height and top is 0, so pixel (0,0) maps to the upper-left corner and y grows
        // downward.
        gl.glOrtho(0, size.width, size.height, 0, 0, 1);

        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glShadeModel(GL.GL_SMOOTH);
        gl.glDisable(GL.GL_LIGHTING);
        gl.glDisable(GL.GL_DEPTH_TEST);
        gl.glDisable(GL.GL_BLEND);
        gl.glPolygonMode(GL.GL_FRONT, GL.GL_FILL);

        render(gl, size.width, size.height);

        // Pops modelview, then projection, reversing the push order, and leaves modelview current
        // for later renderers.
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_MODELVIEW);
    }

    protected abstract void render(GL gl, float width, float height);
}
