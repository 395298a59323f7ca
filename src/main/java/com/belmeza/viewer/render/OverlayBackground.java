/*
 * Draws an image over the whole viewport as a blended background layer. The texture coordinates
 * are scaled from the viewport-to-image size ratio. render uploads the texture lazily, and again
 * after a render-context change or a new image. setImage and render share the object lock, so data
 * is not swapped mid-frame. With no image it only clears color and depth.
 */
package com.belmeza.viewer.render;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;
import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.media.opengl.GL;

public class OverlayBackground extends AWRenderer {

	private Texture texture;
	private TextureData textureData;
	private int contextId = -1;
	
	public OverlayBackground() {
		super(IWRenderer.BACKGROUND);
	}
	
	/**
	 * Wraps the image as texture data without mipmaps.
	 */
	public OverlayBackground(BufferedImage img) {
		super(IWRenderer.BACKGROUND);
		setImage(TextureIO.newTextureData(img, false));
	}
	
	@Override
	public synchronized void render(GL gl, WView view) {
        if (textureData == null) {
            gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
            return;
        }
        
        int contextId = view.getRenderContextId();
        // A different context id, or the -1 set by setImage, forces the data to be uploaded again.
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
        gl.glOrtho(0, w, h, 0, 0, 1);
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();

        // Draw
        gl.glMatrixMode(GL.GL_TEXTURE);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // Scale is viewport size over image size: an 800×600 viewport with a 200×100 image gives 4
        // and 6, and REPEAT wrapping makes coordinates past the edge wrap around.
        gl.glScalef((float) rect.width / textureData.getWidth(),(float) rect.height / textureData.getHeight(),1);
        
        gl.glDisable(GL.GL_LIGHTING);
        gl.glDisable(GL.GL_DEPTH_TEST);
        gl.glEnable(GL.GL_BLEND);
        gl.glEnable(GL.GL_TEXTURE_2D);
        // MODULATE with white keeps the texture's color and alpha, so blending uses the image
        // alpha with whatever blend function is current.
        gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
        gl.glColor4f(1f, 1f, 1f, 1f);
        texture.bind();
        WRenderUtils.renderQuad(gl, 0, 0, w, h, texture.getImageTexCoords());

        // Cleanup
        gl.glDisable(GL.GL_TEXTURE_2D);
        // Blending and texturing are switched off again, while lighting and depth test stay
        // disabled.
        gl.glDisable(GL.GL_BLEND);
        
        // Return to 3D perspective projection
        gl.glPopMatrix();
        // Pops modelview and then projection after the texture matrix above, leaving modelview
        // mode.
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_MODELVIEW);
	}

	public synchronized void setImage(TextureData textureData) {
        if (this.textureData != null) {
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


}
