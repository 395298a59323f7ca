/*
 * Draws an image as a textured quad over the panel bounds, and falls back to the plain panel
 * rectangle when no image is set. The setters only store CPU-side TextureData and reset contextId.
 * render runs with a GL context, and it builds or refreshes the GPU texture whenever the view's
 * render context id differs from the stored one. The setters and render are synchronized, so the
 * data is never swapped in the middle of a draw.
 */
package com.belmeza.viewer.hud;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureData;
import com.sun.opengl.util.texture.TextureIO;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.WRenderUtils;

import java.awt.image.BufferedImage;

import javax.media.opengl.GL;

public class WImageHUD extends WPanelHUD {

	public static enum FilterMode {LINEAR, NEAREST};
	
	protected Texture texture;
	protected TextureData textureData;
	private int filter = GL.GL_NEAREST;
	private int contextId = -1;
	
	public WImageHUD() {
		background[3] = 1; // transparency of the image 
	}
	
	public synchronized void setTransparency(float transparency) {
		background[3] = transparency;
	}
	
	public float getTransparency() {
		return background[3];
	}
	
	@Override
	public synchronized void render(GL gl, WView view) {
		int viewId = view.getRenderContextId();
		// The upload waits until here because creating or updating a texture needs a current GL
		// context. It runs when the view reports a new context id or when a setter has reset
		// contextId to -1.
		if (viewId != contextId && textureData != null) {
			if (texture == null) {
				texture = TextureIO.newTexture(textureData);
			}
			else {
				texture.updateImage(textureData);
			}
			texture.setTexParameteri(GL.GL_TEXTURE_WRAP_S, GL.GL_REPEAT);
			texture.setTexParameteri(GL.GL_TEXTURE_WRAP_T, GL.GL_REPEAT);		
			texture.setTexParameteri(GL.GL_TEXTURE_MIN_FILTER, filter);
			texture.setTexParameteri(GL.GL_TEXTURE_MAG_FILTER, filter);	
			contextId = viewId;
		}
		gl.glColor4fv(background, 0);			
		if (textureData != null) {
			// MODULATE multiplies each texel by the background colour, so background[3] fades the
			// whole image.
			gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
			gl.glEnable(GL.GL_TEXTURE_2D);			
			texture.bind();
			WRenderUtils.renderQuad(gl, bounds.x, bounds.y, bounds.width, bounds.height, texture.getImageTexCoords());
			gl.glDisable(GL.GL_TEXTURE_2D);
		}
		else {
			drawRect(gl, bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}

	public synchronized void setImage(BufferedImage image) {
		setImage(image, FilterMode.NEAREST);
	}
	
	public synchronized void setTextureData(TextureData data, int filter) {
		if (textureData != null) {
			textureData.flush();
		}			
		textureData = data;
		this.filter = filter;
		// Makes the next render upload the new data, unless the view itself reports -1.
		contextId = -1;
	}
	
	public synchronized void setImage(BufferedImage image, FilterMode mode) {
		if (textureData != null) {
			textureData.flush();
			// Nulling the data here means a null image leaves nothing to texture, so render draws
			// the plain rectangle instead.
			textureData = null;			
		}				
		if (image != null) {
			textureData = TextureIO.newTextureData(image, false);
			// A null mode, or any mode other than LINEAR, gives NEAREST.
			filter = (mode == FilterMode.LINEAR) ? GL.GL_LINEAR : GL.GL_NEAREST;
		}
		contextId = -1;
	}
	
	@Override
	public void dispose(GL gl) {
		super.dispose(gl);
		
		if (textureData != null) {
			textureData.flush();
		}
		
		if (texture != null) {
			texture.dispose();
		}		
	}

	public FilterMode getFilterMode() {
		// Any filter other than GL_LINEAR reports NEAREST, including raw values passed to
		// setTextureData.
		return (filter == GL.GL_LINEAR) ? FilterMode.LINEAR : FilterMode.NEAREST;
	}	
}
