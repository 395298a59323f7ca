/*
 * Draws one point at a stored location, sized by glPointSize, in two passes. The first pass uses
 * alpha 0.5 with depth testing off, so the point shows through geometry; the second is opaque with
 * depth testing on.
 */
package com.belmeza.viewer.render.graphics;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.matrix.WGLVector;

import java.awt.Color;

import javax.media.opengl.GL;

public class GPointObject extends GObject {

private final WGLVector location = new WGLVector();

private float size = 4f;

boolean alwaysOnTop = false;

public GPointObject(final W3Vector location, final Color color) {
	this.location.setValues(location);
	this.setColor(color);
}

/**
 * Without a color the array keeps its zero defaults, so the point draws black.
 */
public GPointObject(final W3Vector location) {
	this.location.setValues(location);
}


public float getSize() {
	return this.size;
}

public void setAlwaysOnTop(final boolean alwaysOnTop) {
	this.alwaysOnTop = alwaysOnTop;
}

public void setSize(final float size) {
	this.size = size;
}

public void setLocation(final W3Vector location) {
	this.location.setValues(location);
}


@Override
protected void setBoundingVolume(final WOBB boundingBox) {
}


@Override
protected void render(final GL gl) {

	gl.glPointSize(this.size);
	
	gl.glDisable(GL.GL_DEPTH_TEST);
	
	// The faint pass marks the point where it is hidden, and the opaque pass covers it wherever it
	// is visible.
	this.color[3] = 0.5f;
	gl.glColor4fv(this.color, 0);
	gl.glBegin(GL.GL_POINTS);
	gl.glVertex3f(this.location.x, this.location.y, this.location.z);
	gl.glEnd();
	
	gl.glEnable(GL.GL_DEPTH_TEST);
	
	this.color[3] = 1f;
	gl.glColor4fv(this.color, 0);
	gl.glBegin(GL.GL_POINTS);
	gl.glVertex3f(this.location.x, this.location.y, this.location.z);
	gl.glEnd();
}

}
