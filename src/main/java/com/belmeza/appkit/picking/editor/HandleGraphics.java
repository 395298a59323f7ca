/*
 * The outline, hovered face and rotation handles are all drawn in the box frame from the picker's
 * current size and transform, read anew on every render, so a drag that calls setTransform shows
 * up at the next display without state kept here. Face hover and rotation handle hover come from
 * each handle's highlighted flag, set while picking.
 */
package com.belmeza.appkit.picking.editor;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.matrix.WGLMatrix;
import com.belmeza.viewer.render.graphics.GObject;

import javax.media.opengl.GL;

/**
 * Draws the object editor's handles in the handle picker's frame: the box outline, the hovered
 * face filled translucently, and the rotation handles as points (the hovered one larger).
 */
public class HandleGraphics extends GObject {

	private final AKObjectEditor editor;
	private final WGLMatrix glTransform = new WGLMatrix();

	HandleGraphics(AKObjectEditor editor) {
		this.editor = editor;
	}

	@Override
	protected void setBoundingVolume(WOBB boundingBox) {
	}

	@Override
	protected void render(GL gl, WView view) {
		HandlePicker picker = editor.getHandlePicker();
		W3Vector size = picker.getSize();
		double hx = size.x / 2, hy = size.y / 2, hz = size.z / 2;

		glTransform.set(picker.getTransform());
		gl.glPushMatrix();
		// Everything below is in the handle frame, with the box center at the origin; the push is
		// matched by the pop at the end so the scene's matrix is restored.
		gl.glMultMatrixf(glTransform.values, 0);

		// box outline
		gl.glColor3f(1f, 0.8f, 0f);
		gl.glLineWidth(1f);
		gl.glBegin(GL.GL_LINES);
		// Each corner joins to the corners one bit above it, and only bits not already set give a
		// new corner, so each of the 12 edges is drawn once: corner 0 draws to 1, 2 and 4, while
		// corner 7 draws nothing.
		for (int i = 0; i < 8; i++) {
			for (int bit = 1; bit < 8; bit <<= 1) {
				int j = i | bit;
				if (j != i) {
					vertex(gl, i, hx, hy, hz);
					vertex(gl, j, hx, hy, hz);
				}
			}
		}
		gl.glEnd();

		// hovered face
		for (EditableHandle h : picker.getFaceHandles()) {
			if (h.isHighlighted()) {
				drawFace(gl, h.hit, hx, hy, hz);
			}
		}

		// rotation handles, drawn over the geometry
		gl.glDisable(GL.GL_DEPTH_TEST);
		W3Vector p = new W3Vector();
		for (EditableHandle h : picker.getRotateHandles()) {
			picker.getRotateHandlePosition(h, p);
			float pixels = (float) editor.getSettings().rotationHandleSize;
			gl.glPointSize(h.isHighlighted() ? pixels * 1.5f : pixels);
			gl.glColor3f(h.isHighlighted() ? 1f : 0f, h.isHighlighted() ? 1f : 0.6f, 1f);
			gl.glBegin(GL.GL_POINTS);
			gl.glVertex3d(p.x, p.y, p.z);
			gl.glEnd();
		}
		gl.glPointSize(1f);
		gl.glEnable(GL.GL_DEPTH_TEST);

		gl.glPopMatrix();
	}

	/**
	 * Bit 0 picks the x side, bit 1 the y side and bit 2 the z side, so corner 5 (binary 101) is
	 * (hx, -hy, hz).
	 */
	private static void vertex(GL gl, int corner, double hx, double hy, double hz) {
		gl.glVertex3d((corner & 1) == 0 ? -hx : hx, (corner & 2) == 0 ? -hy : hy,
				(corner & 4) == 0 ? -hz : hz);
	}

	private static void drawFace(GL gl, HandleHit hit, double hx, double hy, double hz) {
		// The face lies across axis a at sign times the half size, and the quad runs over the two
		// other axes in cyclic order; for the -Y face, a is 1, b is Z and c is X.
		int a = hit.axis.ordinal();
		double[] half = { hx, hy, hz };
		int b = (a + 1) % 3, c = (a + 2) % 3;
		double[] v = new double[3];
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1f, 0.8f, 0f, 0.35f);
		gl.glBegin(GL.GL_QUADS);
		double[][] signs = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };
		for (double[] s : signs) {
			v[a] = hit.sign * half[a];
			v[b] = s[0] * half[b];
			v[c] = s[1] * half[c];
			gl.glVertex3d(v[0], v[1], v[2]);
		}
		gl.glEnd();
		gl.glDisable(GL.GL_BLEND);
	}
}
