package com.belmeza.tnglib.runtime.widgets;

import com.sun.opengl.util.texture.TextureCoords;

import javax.media.opengl.GL;

/**
 * A utility class with commonly used OpenGL functions.
 * 
 */
public class WGLUtils {

	/**
	 * Render a textured quad.
	 * 
	 * @param gl
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param coords
	 */
	public static void renderQuad(GL gl, float x, float y, float width, float height, TextureCoords coords) {
		// Corners go top-left, bottom-left, bottom-right, top-right, with the texture's top
		// matched to y. With y growing downwards on screen, the image appears upright.
		gl.glBegin(GL.GL_QUADS); // geometry
			gl.glTexCoord2f(coords.left(), coords.top());
			gl.glVertex2f(x, y);
			
			gl.glTexCoord2f(coords.left(), coords.bottom());
			gl.glVertex2f(x, y + height);
			
			gl.glTexCoord2f(coords.right(), coords.bottom());
			gl.glVertex2f(x + width, y + height);
			
			gl.glTexCoord2f(coords.right(), coords.top());
			gl.glVertex2f(x + width, y);
		gl.glEnd();
	}
		
	/**
	 * Render a quad.
	 * 
	 * @param gl
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public static void renderQuad(GL gl, float x, float y, float width, float height) {
		// Same corner order as the textured quad, so both variants cover the same area.
		gl.glBegin(GL.GL_QUADS); // geometry
			gl.glVertex2f(x, y);
			gl.glVertex2f(x, y + height);
			gl.glVertex2f(x + width, y + height);
			gl.glVertex2f(x + width, y);
		gl.glEnd();
	}
	
	/**
	 * Render the outline of a box.
	 * 
	 * @param gl
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public static void renderBox(GL gl, float x, float y, float width, float height) {
		// GL_LINE_LOOP joins the last corner back to the first, so four vertices draw all four
		// edges.
		gl.glBegin(GL.GL_LINE_LOOP); // geometry
			gl.glVertex2f(x, y);
			gl.glVertex2f(x, y + height);
			gl.glVertex2f(x + width, y + height);
			gl.glVertex2f(x + width, y);
		gl.glEnd();
	}
}
