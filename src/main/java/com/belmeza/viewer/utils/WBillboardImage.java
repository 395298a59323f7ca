/*
 * Holds one screen-facing textured quad whose center, size and image are set from outside. render
 * is called by the billboard manager with the billboard transform already loaded; it uploads the
 * image as a texture when needed and draws a width-by-height quad. zorder is written by the
 * manager for sorting.
 */
package com.belmeza.viewer.utils;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;
import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.matrix.WGLVector;
import com.belmeza.viewer.render.WRenderUtils;

import java.awt.image.BufferedImage;

import javax.media.opengl.GL;

public class WBillboardImage {

	protected WGLVector center = new WGLVector();
	protected float zorder;
	protected float width = 1;
	protected float height = 1;
	protected boolean visible = true;

	private Texture texture;
	private TextureData textureData;
	/**
	 * -1 matches no render context, so the next render uploads the texture.
	 */
	private int contextId = -1;

	public void setCenter(W3Vector center) {
		this.center.setValues(center);
	}

	public void getCenter(W3Vector center) {
		center.setValues(this.center.x, this.center.y, this.center.z);
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	void render(GL gl, WView view) {
		if (textureData == null) {
			return;
		}
		// Uploads again after setTextureData resets contextId or when rendering into a different
		// context than the last upload; otherwise the existing texture is reused.
		if (view.getRenderContextId() != contextId || texture == null) {
			if (texture == null) {
				texture = TextureIO.newTexture(textureData);
			} else {
				texture.updateImage(textureData);
			}
			texture.setTexParameteri(GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP);
			texture.setTexParameteri(GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP);
			texture.setTexParameteri(GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
			texture.setTexParameteri(GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
			contextId = view.getRenderContextId();
		}

		gl.glPushMatrix();
		// Scales the unit quad drawn below to width by height in the billboard's plane.
		gl.glScalef(width, height, 1.0f);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		texture.enable();
		texture.bind();
		WRenderUtils.renderQuad(gl, -0.5f, 0.5f, 1.0f, -1.0f, texture.getImageTexCoords());
		texture.disable();
		gl.glPopMatrix();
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

	/**
	 * Flushes the previous data before replacing it, and passing null makes render draw nothing.
	 */
	public void setTextureData(TextureData textureData) {
		if (this.textureData != null) {
			this.textureData.flush();
		}
		this.textureData = textureData;
		contextId = -1;
	}

	public void setImage(BufferedImage image) {
		setTextureData(image != null ? TextureIO.newTextureData(image, false) : null);
	}
}
