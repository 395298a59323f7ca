/*
 * Draws a two-color gradient quad as a background, with the first RGB triple on the y = 0 edge and
 * the second on the y = h edge.
 */
package com.belmeza.viewer.render;

import java.awt.Color;

import javax.media.opengl.GL;

public class GradientBackground extends AbstractBackground {

	/**
	 * Each preset holds two RGB triples, first color then second.
	 */
	public static final float KOBAS_COLORS[] = { 0.6f, 0.6f, 0.6f, 1f, 1f, 1f };
	public static final float DDD_COLORS[] = { 0.2f, 0.4f, 0.6f, 1f, 1f, 1f };
	
	final float colors[] = new float[6];
	int componentCount = 4;
	
	public GradientBackground() {
		this(DDD_COLORS);
	}
	
	public GradientBackground(Color c1, Color c2) {
		float f[] = new float[4];
		// Three components of each color are taken; any alpha is dropped.
		c1.getColorComponents(f);
		System.arraycopy(f, 0, colors, 0, 3);
		c2.getColorComponents(f);
		System.arraycopy(f, 0, colors, 3, 3);
	}
	
	public GradientBackground(float colors[]) {
		// Needs at least six values, and a shorter array throws.
		System.arraycopy(colors, 0, this.colors, 0, 6);
	}
	
	@Override
	protected void render(GL gl, float w, float h) {
	    
		gl.glBegin(GL.GL_QUADS);
	    gl.glColor3fv(colors, 0);
		gl.glVertex2f(w, 0f);
		gl.glVertex2f(0, 0f);
		gl.glColor3fv(colors, 3);
		gl.glVertex2f(0, h);
		gl.glVertex2f(w, h);
		gl.glEnd();

	}

}
