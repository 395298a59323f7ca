/*
 * Draws a SnapFace as a red wire loop, with yellow dots on its points and its midpoints, in the
 * frame of the matrix given to setFace. render pushes the matrix stack, multiplies the stored
 * transform, draws and pops, so the transform does not carry over to other objects. Nothing is
 * drawn until a face is set.
 */
package com.belmeza.appkit.picking.editor;

import com.sun.opengl.util.GLUT;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.matrix.WGLMatrix;
import com.belmeza.viewer.render.graphics.GObject;
import com.belmeza.viewer.render.material.WGLMaterial;

import java.awt.Color;

import javax.media.opengl.GL;

public class GFace extends GObject {

	private SnapFace face;
	private GLUT glut;
	private WGLMaterial material = new WGLMaterial();
	private Color wireColor = Color.red;
	private Color pointColor = Color.yellow;
	private WGLMatrix transform = new WGLMatrix();

	GFace() {
	}

	/**
	 * A null matrix keeps the previously stored transform.
	 */
	public void setFace(SnapFace f, WHMatrix mat) {
		this.face = f;

		if (mat != null) {
			this.transform.set(mat);
		}
	}

	@Override
	protected void setBoundingVolume(WOBB boundingBox) {

	}

	@Override
	protected void render(GL gl, WView view) {
		if (glut == null) {
			glut = new GLUT();
		}

		if (face != null) {
			gl.glPushMatrix();
			material.setColor(wireColor);

			gl.glMultMatrixf(transform.values, 0);

			material.renderWireframe(gl);
			drawLoop(gl, face.getPoints());

			drawPoints(gl, face.getPoints());
			drawPoints(gl, face.getMidPoints());
			gl.glPopMatrix();

		}
	}

	/**
	 * GL_LINE_LOOP joins the last point back to the first, closing the outline.
	 */
	private static void drawLoop(GL gl, SnapPoint[] sp) {
		gl.glBegin(GL.GL_LINE_LOOP);
		for (int ii = 0; ii < sp.length; ++ii) {
			W3Vector v = sp[ii].vertex;
			gl.glVertex3d(v.x, v.y, v.z);
		}
		gl.glEnd();
	}

	private void drawPoints(GL gl, SnapPoint[] points) {
		material.setColor(pointColor);
		material.renderWireframe(gl);

		gl.glPointSize(4);

		gl.glEnable(GL.GL_POINT_SMOOTH);
		// Depth testing is turned off so the dots stay visible through surfaces. It is re-enabled
		// afterwards unconditionally, so it is expected to be on before this call.
		gl.glDisable(GL.GL_DEPTH_TEST);
		gl.glBegin(GL.GL_POINTS);
		for (int ii = 0; ii < points.length; ++ii) {
			SnapPoint p = points[ii];
			W3Vector v = p.vertex;
			gl.glVertex3d(v.x, v.y, v.z);
		}
		gl.glEnd();
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glDisable(GL.GL_POINT_SMOOTH);
	}

}
