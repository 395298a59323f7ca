/*
 * The box is drawn in the target's own frame from its current size and transform, read on every
 * render, and its color and snap points follow the active flag set by whoever tracks the mouse.
 */
package com.belmeza.appkit.picking.editor;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.matrix.WGLMatrix;
import com.belmeza.viewer.render.graphics.GObject;

import javax.media.opengl.GL;

/**
 * Draws a reference target: its box outline, and while it is active its snap points (face
 * centers, corners and edge midpoints).
 */
public class TargetGraphic extends GObject {

	private final ReferenceTarget target;
	private final WGLMatrix glTransform = new WGLMatrix();

	public TargetGraphic(ReferenceTarget target) {
		this.target = target;
	}

	@Override
	protected void setBoundingVolume(WOBB boundingBox) {
	}

	@Override
	protected void render(GL gl, WView view) {
		W3Vector size = target.getSize();
		double[] half = { size.x / 2, size.y / 2, size.z / 2 };
		glTransform.set(target.getTransform());
		gl.glPushMatrix();
		gl.glMultMatrixf(glTransform.values, 0);

		if (target.isActive()) {
			gl.glColor3f(0f, 1f, 0.3f);
		} else {
			gl.glColor3f(0.4f, 0.6f, 1f);
		}
		gl.glBegin(GL.GL_LINES);
		// Same edge walk as the handle box: each corner joins only the corners with one more bit
		// set, giving each of the 12 edges once.
		for (int i = 0; i < 8; i++) {
			for (int bit = 1; bit < 8; bit <<= 1) {
				int j = i | bit;
				if (j != i) {
					corner(gl, i, half);
					corner(gl, j, half);
				}
			}
		}
		gl.glEnd();

		if (target.isActive()) {
			// every point of the 3x3x3 grid except the box center is a snap point
			gl.glDisable(GL.GL_DEPTH_TEST);
			gl.glPointSize(4f);
			gl.glBegin(GL.GL_POINTS);
			for (int x = -1; x <= 1; x++) {
				for (int y = -1; y <= 1; y++) {
					for (int z = -1; z <= 1; z++) {
						if (x != 0 || y != 0 || z != 0) {
							// Skipping only the center leaves 26 points: 6 face centers, 8 corners
							// and 12 edge midpoints, the same points ReferenceTarget.intersect
							// snaps onto.
							gl.glVertex3d(x * half[0], y * half[1], z * half[2]);
						}
					}
				}
			}
			gl.glEnd();
			gl.glPointSize(1f);
			gl.glEnable(GL.GL_DEPTH_TEST);
		}
		gl.glPopMatrix();
	}

	private static void corner(GL gl, int i, double[] half) {
		// Bits 0, 1 and 2 of i choose the x, y and z side of the box.
		gl.glVertex3d((i & 1) == 0 ? -half[0] : half[0], (i & 2) == 0 ? -half[1] : half[1],
				(i & 4) == 0 ? -half[2] : half[2]);
	}
}
