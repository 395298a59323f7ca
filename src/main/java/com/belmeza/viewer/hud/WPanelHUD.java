/*
 * Fills the HUD bounds with a flat RGBA colour. Subclasses reuse background to tint their own
 * drawing and drawRect as their fallback.
 */
package com.belmeza.viewer.hud;

import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.material.WGLColorUtil;

import java.awt.Color;

import javax.media.opengl.GL;

/** 
 * Draws filled-rectangle within the specified bounds.
 */
public class WPanelHUD extends AWHUD {

	/** Sub-classes may use this. Represents RGBA. */
	protected final float[] background = new float[] {1, 1, 1, 0.4f}; // default is white, semi-transparent

	
	@Override
	public void render(GL gl, WView view) {
		// The colour is set before drawRect, because the quad takes the current colour.
		gl.glColor4fv(background, 0);
		drawRect(gl, bounds.x, bounds.y, bounds.width, bounds.height);
	}

	/**
	 * Vertices go from (x, y) to (x, y+h), to (x+w, y+h), to (x+w, y), forming a single quad.
	 */
	protected static void drawRect(GL gl, float xoffset, float yoffset, float width, float height) {
		gl.glBegin(GL.GL_QUADS);
		gl.glVertex2f(xoffset, yoffset); // 0
		gl.glVertex2f(xoffset, yoffset + height); // 1
		gl.glVertex2f(xoffset + width, yoffset + height); // 2
		gl.glVertex2f(xoffset + width, yoffset); // 3
		gl.glEnd();
	}
	
	public synchronized void setBackground(Color color) {
		WGLColorUtil.toArray(background, color);
		// Notifies so that the new colour gets redrawn.
		notifyChanged();
	}
	
	public synchronized Color getBackground() {
		return WGLColorUtil.toColor(background);
	}
}
