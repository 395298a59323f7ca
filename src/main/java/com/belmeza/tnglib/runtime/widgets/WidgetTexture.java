package com.belmeza.tnglib.runtime.widgets;

import com.belmeza.viewer.WView;

import java.awt.Dimension;

import javax.media.opengl.GL;

/**
 * This class define a mean to render textures.
 * 
 */
public abstract class WidgetTexture {
	
	/**
	 * Size of the texture.
	 */
	protected Dimension size = new Dimension();
	
	/**
	 * Construct a texture renderer.
	 */
	protected WidgetTexture() {
	}
	
	/**
	 * @return the size
	 */
	public Dimension getSize() {
		// This returns the live Dimension, so changing it changes the texture's size.
		return size;
	}

	/**
	 * @param width
	 * @param height
	 */
	public void setSize(int width, int height) {
		// The existing Dimension is updated in place, so references from getSize stay current.
		size.setSize(width, height);
	}

	/**
	 * Render the texture.
	 * 
	 * @param gl
	 * @param view
	 */
	public abstract void renderTexture(GL gl, WView view);

	/**
	 * Dispose of the texture.
	 * 
	 * @param gl
	 */
	protected abstract void dispose(GL gl);
}
