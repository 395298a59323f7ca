/*
 * Draws a low-detail sphere through GLUT, solid or as a wireframe, keeping the radius for each
 * draw and setting the inherited _center from the given center.
 */
package com.belmeza.viewer.render.graphics;

import com.sun.opengl.util.GLUT;
import com.belmeza.matrix.W3Vector;

import javax.media.opengl.GL;

/** 
 * 球体の描画。
 */
public class GSphereObject extends GPrimitiveObject {
	/**
	 * Fixed tessellation of 8 segments around and 6 bands from pole to pole.
	 */
	private final int slices = 8, stacks = 6;
	private float radius;

	public GSphereObject(W3Vector center, float radius) {
		this.radius = radius;
		_center.setValues(center);
	}

	@Override
	protected void renderPrimitive(final GL gl, GLUT glut, boolean solid) {
		if (solid) {
			glut.glutSolidSphere(radius, slices, stacks);
		} else {
			glut.glutWireSphere(radius, slices, stacks);
		}
	}
}
