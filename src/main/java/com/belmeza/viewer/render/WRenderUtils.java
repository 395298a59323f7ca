/*
 * Immediate-mode OpenGL helpers: instance methods draw a corner text badge and an info label over
 * white boxes, while static methods draw axis lines, plain or textured quads and box outlines, and
 * allocate texture names. The text badge keeps one TextRenderer, rebuilt only when the view
 * reports a different render context id.
 */
package com.belmeza.viewer.render;

import com.sun.opengl.util.GLUT;
import com.sun.opengl.util.j2d.TextRenderer;
import com.sun.opengl.util.texture.TextureCoords;
import com.belmeza.viewer.WView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.media.opengl.GL;

/**
 * Common rendering functions.
 */
public class WRenderUtils {

	private TextRenderer textRenderer;

	private int contextId = 0;

	/**
	 * A renderer is built only when the view's context id differs from the cached one, so repeated
	 * frames in one context reuse it.
	 */
	private void ensureTextRenderer(GL gl, WView window) {
		int windowContextId = window.getRenderContextId();
		if (windowContextId != contextId) {
			textRenderer = new TextRenderer(new Font("Arial", Font.PLAIN, 18),
					true, false);
			textRenderer.setColor(Color.BLACK);
			contextId = windowContextId;
		}
	}

	public void showTTS(GL gl, WView window) {

		ensureTextRenderer(gl, window);

		/*
		 * Get current viewport dimensions
		 */
		Rectangle rect = window.getCamera().viewport;

		int w = rect.width;
		int h = rect.height;

		/*
		 * Compute text size
		 */
		String text = "\u00a9 2011 Acme";

		Rectangle2D bounds = textRenderer.getBounds(text);

		double width = bounds.getWidth();

		// With w=800, h=600 and text width 100, the white box spans x 690..795 and y 577..595.
		int y = h - 18;

		gl.glColor4f(1f, 1f, 1f, 1f);

		gl.glBegin(GL.GL_QUADS);
		gl.glVertex2d(w - 10 - width, y - 5);
		gl.glVertex2d(w - 10 - width, h - 5);
		gl.glVertex2d(w - 5, h - 5);
		gl.glVertex2d(w - 5, y - 5);
		gl.glEnd();

		textRenderer.beginRendering(w, h);
		// The text starts at x = w - width - 8, which is 2 pixels inside the box's left edge, and
		// 7 pixels up.
		textRenderer.draw(text, (int) (w - width - 8), 7);
		textRenderer.endRendering();

	}

	/**
	 * Draws the X, Y and Z axes from the origin as red, green and blue lines of the given length.
	 * Lighting and blending are switched off and stay off afterwards.
	 */
	public static void showFrames(GL gl, float length) {
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glDisable(GL.GL_LIGHTING);
		gl.glDisable(GL.GL_BLEND);
		gl.glBegin(GL.GL_LINES);
		gl.glColor4f(1f, 0f, 0f, 1f);
		gl.glVertex3f(0f, 0f, 0f);
		gl.glVertex3f(length, 0f, 0f);
		gl.glColor4f(0f, 1f, 0f, 1f);
		gl.glVertex3f(0f, 0f, 0f);
		gl.glVertex3f(0f, length, 0f);
		gl.glColor4f(0f, 0f, 1f, 1f);
		gl.glVertex3f(0f, 0f, 0f);
		gl.glVertex3f(0f, 0f, length);
		gl.glEnd();
	}

	/**
	 * The text's bitmap length sizes a white box 20 pixels high, ending 5 pixels from the right
	 * edge. The red string starts 2 pixels inside its left edge, at height 20.
	 */
	public void showInfo(GL gl, Dimension d, String text) {
		GLUT glut = new GLUT();
		int w = d.width;

		int font = 7;

		int len = glut.glutBitmapLength(font, text);

		gl.glColor4f(1f, 1f, 1f, 1f);

		gl.glBegin(GL.GL_QUADS);
		gl.glVertex2d(w - 10 - len, 5);
		gl.glVertex2d(w - 10 - len, 5 + 20);
		gl.glVertex2d(w - 5, 5 + 20);
		gl.glVertex2d(w - 5, 5);
		gl.glEnd();

		gl.glColor4f(1f, 0f, 0f, 1f);
		gl.glRasterPos2f(w - len - 8, 5 + 15);
		glut.glutBitmapString(font, text);

	}

	/**
	 * Returns count new texture names; freeing them is up to the caller.
	 */
	public static int[] GenTextures(GL gl, int count) {
		int[] result = new int[count];
		gl.glGenTextures(count, result, 0);
		return result;
	}

	/**
	 * Covers -1..1 in X and Y at z=0, with texture coordinates 0..1 mapped corner to corner.
	 */
	public static void drawQuad(GL gl) {
		gl.glBegin(GL.GL_QUADS);
		gl.glTexCoord2f(0.0f, 0.0f);
		gl.glVertex3f(-1.0f, -1.0f, 0.0f);
		gl.glTexCoord2f(1.0f, 0.0f);
		gl.glVertex3f(1.0f, -1.0f, 0.0f);
		gl.glTexCoord2f(1.0f, 1.0f);
		gl.glVertex3f(1.0f, 1.0f, 0.0f);
		gl.glTexCoord2f(0.0f, 1.0f);
		gl.glVertex3f(-1.0f, 1.0f, 0.0f);
		gl.glEnd();
	}

	/**
	 * coords.top is mapped to y and coords.bottom to y+h, and left to right likewise.
	 */
	public static void renderQuad(GL gl, float x, float y, float w, float h,
			TextureCoords coords) {
		gl.glBegin(GL.GL_QUADS);
		gl.glTexCoord2f(coords.left(), coords.top());
		gl.glVertex2f(x, y);
		gl.glTexCoord2f(coords.left(), coords.bottom());
		gl.glVertex2f(x, y + h);
		gl.glTexCoord2f(coords.right(), coords.bottom());
		gl.glVertex2f(x + w, y + h);
		gl.glTexCoord2f(coords.right(), coords.top());
		gl.glVertex2f(x + w, y);
		gl.glEnd();
	}

	public static void renderQuad(GL gl, float x, float y, float w, float h) {
		gl.glBegin(GL.GL_QUADS);
		gl.glVertex2f(x, y);
		gl.glVertex2f(x, y + h);
		gl.glVertex2f(x + w, y + h);
		gl.glVertex2f(x + w, y);
		gl.glEnd();
	}

	/**
	 * Same corners as the plain renderQuad, but drawn as a closed outline.
	 */
	public static void renderBox(GL gl, float x, float y, float w, float h) {
		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glVertex2f(x, y);
		gl.glVertex2f(x, y + h);
		gl.glVertex2f(x + w, y + h);
		gl.glVertex2f(x + w, y);
		gl.glEnd();
	}

}
