/*
 * Draws a circle through WGLArc.renderCircle from a cached float matrix and a size, using the
 * current color with its alpha left as set.
 */
package com.belmeza.viewer.render.graphics;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.matrix.WGLMatrix;
import com.belmeza.viewer.render.utils.WGLArc;

import javax.media.opengl.GL;

/**
 * A simple circle object.
 *
 */
public class GCircle extends GObject {

private final WGLMatrix transform = new WGLMatrix();

private float size = 1f;

public void setTransform(final WHMatrix transform) {
	this.transform.set(transform);
}
public void setCenter(final W3Vector position) {
	// Indices 12 to 14 hold the translation of a column-major OpenGL matrix, so only the position
	// changes and the rotation set by setTransform is kept.
	this.transform.values[12] = (float)position.x;
	this.transform.values[13] = (float)position.y;
	this.transform.values[14] = (float)position.z;
}

public float getSize() {
	return this.size;
}
public void setSize(final float size) {
	this.size = size;
}


/**
 * The circle depends only on its own matrix and size, so the scene box is ignored.
 */
@Override
protected void setBoundingVolume(final WOBB boundingBox) {
	
}

@Override
protected void render(final GL gl) {
	gl.glColor4fv(this.color, 0);
	WGLArc.renderCircle(gl, this.transform, this.size);
}
}
