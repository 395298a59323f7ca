/*
 * Renders another renderer into an offscreen framebuffer sized to the window, so a later pass such
 * as Glow reads the result through getTextureObject.
 */
package com.belmeza.viewer.render;

import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.shader.FramebufferTexture2D;

import javax.media.opengl.GL;

public class RenderToTexture extends AWRenderer {

    private final IWRenderer renderer;
    /**
     * Starting at 0 makes the first render initialise the framebuffer for any nonzero window size.
     */
    private int width = 0;
    private int height = 0;
    private final FramebufferTexture2D framebuffer;

    public RenderToTexture(int layer,IWRenderer renderer) {
    	super(layer);
        framebuffer = new FramebufferTexture2D(1, true);
        this.renderer = renderer;
    }

    @Override
    public void render(GL gl,WView view) {
    	int width = view.getWindowWidth();
    	int height = view.getWindowHeight();
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            framebuffer.init(gl, width, height);
        }
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, framebuffer.fb[0]);
        // Transparent black keeps pixels the renderer leaves untouched at zero in the texture.
        gl.glClearColor(0f, 0f, 0f, 0f);
        gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
        gl.glEnable(GL.GL_DEPTH_TEST );
        // Camera and head light go first so the renderer draws with the view's matrices and light.
        view.getCamera().render(gl);
        view.getHeadLight().render(gl);
        renderer.render(gl,view);
        // Binding 0 sends drawing back to the window framebuffer.
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTextureObject() {
        return framebuffer.textureID[0];
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * render compares these fields with the window size, so values differing from it make the next
     * render re-initialise the framebuffer.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
