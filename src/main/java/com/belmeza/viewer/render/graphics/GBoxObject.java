/*
 * Draws an axis-scaled box: the position becomes the inherited center that GPrimitiveObject.render
 * translates to, and renderPrimitive scales a unit GLUT cube by the three factors.
 */
package com.belmeza.viewer.render.graphics;

import com.sun.opengl.util.GLUT;
import com.belmeza.matrix.W3Vector;

import javax.media.opengl.GL;

public class GBoxObject extends GPrimitiveObject {

private float xScale;
private float yScale;
private float zScale;

public GBoxObject(final W3Vector position, final float xScale, final float yScale, final float zScale) {
	super._center.setValues(position);
	this.xScale = xScale;
	this.yScale = yScale;
	this.zScale = zScale;
}

@Override
protected void renderPrimitive(final javax.media.opengl.GL gl, final GLUT glut, final boolean isSolid) {

	gl.glScalef(this.xScale, this.yScale, this.zScale);
	if (isSolid == true) {
		// Polygon offset applies only to the filled cube and is switched off again before
		// returning.
		gl.glEnable(GL.GL_POLYGON_OFFSET_FILL);
		glut.glutSolidCube(1.0f);
		gl.glDisable(GL.GL_POLYGON_OFFSET_FILL);
	} else {
		glut.glutWireCube(1.0f);
	}
}
}
