/*
 * Keeps a BufferedImage as JOGL TextureData and uploads it into a Texture lazily during rendering.
 * The upload is repeated whenever the view's render context id differs from the one recorded, and
 * setImage resets that id to -1 to force a new upload. Each render binds the texture and draws a
 * quad the size of the image.
 */
package com.belmeza.tnglib.runtime.widgets;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureCoords;
import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;
import com.belmeza.viewer.WView;

import java.awt.image.BufferedImage;

import javax.media.opengl.GL;

public class ImageTexture extends WidgetTexture {
	private Texture texture;
	private TextureData textureData;
	/**
	 * -1 means the current data has not been uploaded to any context yet.
	 */
	private int textureContextId = -1;
	private int filter;

	ImageTexture() {
		filter = GL.GL_LINEAR;
	}

	/**
	 * The widget size follows the image; null releases the data, after which nothing is drawn.
	 */
	public void setImage(BufferedImage image) {
		if (image != null) {
			size.setSize(image.getWidth(), image.getHeight());
			textureData = TextureIO.newTextureData(image, false);
		} else {
			if (textureData != null) {
				textureData.flush();
				textureData = null;
			}
		}

		textureContextId = -1;
	}

	@Override
	public final void renderTexture(GL gl, WView view) {
		int currentContextId = view.getRenderContextId();

		// The first upload creates the texture and later ones replace its contents; parameters are
		// set again after each upload.
		if (currentContextId!=textureContextId && textureData != null) {
			if (texture == null) {
				texture = TextureIO.newTexture(textureData);
			} else {
				texture.updateImage(textureData);
			}
			
			// Clamping stops linear filtering from blending in texels from the opposite edge.
			texture.setTexParameteri(GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
			texture.setTexParameteri(GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
			texture.setTexParameteri(GL.GL_TEXTURE_MIN_FILTER, filter);
			texture.setTexParameteri(GL.GL_TEXTURE_MAG_FILTER, filter);
			textureContextId = currentContextId;
		}

		if (textureData != null) {
			texture.bind();
			TextureCoords textCoords = texture.getImageTexCoords();
			WGLUtils.renderQuad(gl, 0, 0, size.width, size.height, textCoords);
		}
	}

	@Override
	protected void dispose(GL gl) {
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
