/*
 * Draws a texture image over the whole viewport as a background, with the texture matrix scaled by
 * scaleX and scaleY. setImage may swap the data from another thread, and the shared lock keeps
 * render from seeing a half-made change. render uploads lazily, creating the texture once and
 * re-uploading whenever the view reports another render context or a new image. With no image it
 * only clears color and depth.
 */
package com.belmeza.viewer.render;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;
import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;

import java.awt.Rectangle;

import javax.media.opengl.GL;

public class ImageBackground extends AWRenderer {

	private Texture texture;
	private TextureData textureData;
	/**
	 * Context the texture was last uploaded for; -1 forces an upload on the next render.
	 */
	private int contextId = -1;
	private float scaleX = 1f;
	private float scaleY = 1f;
	public ImageBackground() {
		super(IWRenderer.BACKGROUND);
	}
	
	@Override
	public synchronized void render(GL gl,WView view) {
        if (textureData == null) {
            gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
            return;
        }

        int contextId = view.getRenderContextId();
        // Texture objects belong to one GL context, so a different id, or the -1 set by setImage,
        // triggers an upload.
        if (texture == null || contextId != this.contextId) {
			if (texture == null) {
				texture = TextureIO.newTexture(textureData);
			} else {
				texture.updateImage(textureData);
			}
			texture.setTexParameteri(GL.GL_TEXTURE_WRAP_S, GL.GL_REPEAT);
			texture.setTexParameteri(GL.GL_TEXTURE_WRAP_T, GL.GL_REPEAT);
			texture.setTexParameteri(GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
			texture.setTexParameteri(GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
			this.contextId = contextId;
        }
        
        Rectangle rect = view.getCamera().viewport;

        float w = rect.width;
        float h = rect.height;
        
        gl.glClear(GL.GL_DEPTH_BUFFER_BIT);

        // Prepare for 2D orthographic projection
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // Origin at top left with y growing downward, one unit per viewport pixel.
        gl.glOrtho(0, w, h, 0, 0, 1);
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();

        // Draw
        gl.glMatrixMode(GL.GL_TEXTURE);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // With REPEAT wrapping, scaled coordinates past the edge wrap around, so factors above 1
        // repeat the image.
        gl.glScalef(scaleX,scaleY,1f);
        
        gl.glDisable(GL.GL_LIGHTING);
        gl.glDisable(GL.GL_DEPTH_TEST);
        gl.glDisable(GL.GL_BLEND);
        gl.glEnable(GL.GL_TEXTURE_2D);
        // DECAL with white shows the texture color; lighting, depth test and blending stay
        // disabled after render returns.
        gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_DECAL);
        gl.glColor4f(1f, 1f, 1f, 1f);
        texture.bind();
        WRenderUtils.renderQuad(gl, 0, 0, w, h, texture.getImageTexCoords());

        // Cleanup
        gl.glDisable(GL.GL_TEXTURE_2D);
        
        // Return to 3D perspective projection
        gl.glPopMatrix();
        // The texture matrix was popped just above while still in GL_TEXTURE mode; modelview and
        // projection follow, ending in modelview mode.
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_MODELVIEW);
	}

	public synchronized void setImage(TextureData textureData) {
        if (this.textureData != null) {
            // Releases the previous image's data before replacing it, and the -1 below forces
            // re-upload.
            this.textureData.flush();
        }
        this.textureData = textureData;
        contextId = -1;
	}

	public void dispose(GL gl) {
        if (textureData != null) {
            textureData.flush();
            textureData = null;
        }
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
}
