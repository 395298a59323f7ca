/*
 * Draws one opaque quad over a width-by-height area in a colour copied from an AWT Color.
 */
package com.belmeza.viewer.render;

import java.awt.Color;

import javax.media.opengl.GL;

public class SolidBackground extends AbstractBackground {

	final float[] color = new float[4];

	public SolidBackground(Color color) {
		super();
		setColor(color);
	}

	public void setColor(Color color) {
		color.getRGBComponents(this.color);
		// Forces alpha to 1, so even a translucent Color paints the background fully opaque.
		this.color[3] = 1;
	}

	@Override
	protected void render(GL gl, float width, float height) {
		gl.glBegin(GL.GL_QUADS);
		gl.glColor3fv(color, 0);
		gl.glVertex2f(width, 0);
		gl.glVertex2f(0, 0);
		gl.glVertex2f(0, height);
		gl.glVertex2f(width, height);
		gl.glEnd();
	}

}
