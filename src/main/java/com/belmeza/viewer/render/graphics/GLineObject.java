/*
 * Draws a single segment between start and end. setLine writes the ends directly, while updateLine
 * derives them from origin, dirVersor and length whenever one of those three setters runs. The
 * latest call wins: a setter called after setLine replaces both ends from the stored origin,
 * direction and length.
 */
package com.belmeza.viewer.render.graphics;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.matrix.WGLVector;

import javax.media.opengl.GL;

public class GLineObject extends GObject {


private final W3Vector origin = new W3Vector();
private final W3Vector dirVersor = new W3Vector();
private double length;

private final WGLVector start = new WGLVector();
private final WGLVector end = new WGLVector();

boolean alwaysOnTop = false;

public void setAlwaysOnTop(final boolean alwaysOnTop) {
	this.alwaysOnTop = alwaysOnTop;
}

public void setOrigin(final W3Vector origin) {
	this.origin.setValues(origin);
	updateLine();
}
public void setDirVersor(final W3Vector dirVersor) {
	this.dirVersor.setValues(dirVersor);
	updateLine();
}
public void setLenght(final double lenght) {
	this.length = lenght;
	updateLine();
}

public void setLine(final W3Vector start, final W3Vector end) {
	this.start.setValues(start);
	this.end.setValues(end);
}


@Override
protected void render(final GL gl) {

	// When on top, depth testing is off while drawing and switched back on afterwards; otherwise
	// it is forced on. Either way depth testing is enabled after every render.
	if (this.alwaysOnTop == true) {
		gl.glDisable(GL.GL_DEPTH_TEST);
	} else {
		gl.glEnable(GL.GL_DEPTH_TEST);
	}
	
	this.color[3] = 1f;
	gl.glColor4fv(this.color, 0);
	gl.glBegin(GL.GL_LINES);
	gl.glVertex3f(this.start.x, this.start.y, this.start.z);
	gl.glVertex3f(this.end.x, this.end.y, this.end.z);
	gl.glEnd();
	if (this.alwaysOnTop == true) {
		gl.glEnable(GL.GL_DEPTH_TEST);
	}
}


@Override
protected void setBoundingVolume(final WOBB boundingBox) {
	
}

private void updateLine() {
	
	this.start.setValues(this.origin);
	GLineObject.computeEndPoint(this.end, this.origin, this.dirVersor, this.length);
}


/**
 * Compute line coordinates from a point, direction (versor) and line length.
 */
private static void computeEndPoint(
		final WGLVector end,
		final W3Vector origin, final W3Vector dirVersor,
		final double length) {

	// end = origin + dirVersor*length. For example, origin (1,2,3), direction (0,0,1) and length 5
	// give (1,2,8). Until setLenght is called, length is 0 and end equals origin.
	end.setValues(
			origin.x + dirVersor.x * length,
			origin.y + dirVersor.y * length,
			origin.z + dirVersor.z * length
			);
}

}
