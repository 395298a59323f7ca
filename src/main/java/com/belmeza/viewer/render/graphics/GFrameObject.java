package com.belmeza.viewer.render.graphics;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.matrix.WGLVector;
import com.belmeza.viewer.render.material.WGLColorUtil;

import java.awt.Color;

import javax.media.opengl.GL;

/**
 * A renderable reference frame.
 * 
 */
public class GFrameObject extends GObject {

/**
 * Per-axis colors override the single inherited color; setColor paints all three alike.
 */
private final float xColor[] = new float[4];
private final float yColor[] = new float[4];
private final float zColor[] = new float[4];

/**	The matrix that represents the frame. */
private WHMatrix matrix;

private final WGLVector points[] = new WGLVector[4];

/** The size of frame arrows. */
private double size = 1.0;
/** The reference bounding box. */
private WOBB boundingBox;

/**
 * Creates a new frame with the given coordinates.
 */
public GFrameObject(final WHMatrix matrix) {

	this.matrix = matrix;

	//	Default colors (may be changed through setColor()).
	setDefaultColors();
	
	for (int i=0; i<4; i++) {
		this.points[i] = new WGLVector();
	}
}


/**
 * Sets the matrix that represents the frame.
 */
public void setMatrix(final WHMatrix matrix) {
	// Copies the values into the matrix given at construction, so that caller's object is
	// modified.
	this.matrix.setValues( matrix );
	// Axis points are only recomputed once a bounding box is known.
	if (this.boundingBox != null) {
		setBoundingVolume(this.boundingBox);
	}
}

/**
 * Sets default colors for the frame.
 */
public void setDefaultColors() {
	WGLColorUtil.toArray(this.xColor, Color.RED);
	WGLColorUtil.toArray(this.yColor, Color.GREEN);
	WGLColorUtil.toArray(this.zColor, Color.BLUE);
}


@Override
public void setColor(final Color color) {

	WGLColorUtil.toArray(xColor, color);
	WGLColorUtil.toArray(yColor, color);
	WGLColorUtil.toArray(zColor, color);
}


@Override
protected void render(final GL gl) {
	
	gl.glLineWidth(2f);

	//	Render the frame.
	//	First, render hidden part of arrows.
	gl.glColor4fv(this.xColor, 0);
	// Dotted lines without depth testing show the parts of the arrows hidden by geometry; solid
	// lines over them show the visible parts.
	gl.glDisable(GL.GL_DEPTH_TEST);
	
	//	Draw dotted lines.
	gl.glLineStipple(1, (short)0x1111);
	gl.glEnable(GL.GL_LINE_STIPPLE);
	gl.glBegin(GL.GL_LINES);
		gl.glVertex3f(this.points[0].x, this.points[0].y, this.points[0].z);
		gl.glVertex3f(this.points[1].x, this.points[1].y, this.points[1].z);
	
		gl.glColor4fv(this.yColor, 0);
		gl.glVertex3f(this.points[0].x, this.points[0].y, this.points[0].z);
		gl.glVertex3f(this.points[2].x, this.points[2].y, this.points[2].z);
	
		gl.glColor4fv(this.zColor, 0);
		gl.glVertex3f(this.points[0].x, this.points[0].y, this.points[0].z);
		gl.glVertex3f(this.points[3].x, this.points[3].y, this.points[3].z);
	gl.glEnd();
	// Stipple and depth are restored before the solid pass, since GL state persists across
	// objects.
	gl.glDisable(GL.GL_LINE_STIPPLE);
	gl.glEnable(GL.GL_DEPTH_TEST);

	//	Then, render visible parts of arrows.
	gl.glBegin(GL.GL_LINES);
		gl.glColor4fv(this.xColor, 0);
		gl.glVertex3f(this.points[0].x, this.points[0].y, this.points[0].z);
		gl.glVertex3f(this.points[1].x, this.points[1].y, this.points[1].z);
		
		gl.glColor4fv(this.yColor, 0);
		gl.glVertex3f(this.points[0].x, this.points[0].y, this.points[0].z);
		gl.glVertex3f(this.points[2].x, this.points[2].y, this.points[2].z);

		gl.glColor4fv(this.zColor, 0);
		gl.glVertex3f(this.points[0].x, this.points[0].y, this.points[0].z);
		gl.glVertex3f(this.points[3].x, this.points[3].y, this.points[3].z);
	gl.glEnd();

	// Resets line width so later objects draw with the default width.
	gl.glLineWidth(1f);
}


@Override
protected void setBoundingVolume(final WOBB boundingBox) {

	this.boundingBox = boundingBox;
	// Arrow length is 15% of the largest box extent; example: extents 10, 20, 4 give 3.
	this.size = Math.max(boundingBox.x, Math.max(boundingBox.y, boundingBox.z)) * 0.15;
	
	//	Update locations of extremes for the three axis.
	final W3Vector[] tempPoints = computeAxisPoints(this.matrix, this.size);
	for (int i=0; i<4; i++) {
		this.points[i].setValues(tempPoints[i]);
	}
}


/**
 * Returns the frame size.
 */
public double getSize() {
	return this.size;
}

/**
 * Compute the coordinates of the frame origin and axes extremes from the frame matrix.
 * 
 * @param size		{@link #size}
 * @return	The coordinates of axes extremes.
 */
private static W3Vector[] computeAxisPoints(final WHMatrix matrix, final double size) {

	final W3Vector[] points = new W3Vector[4];
	
	points[0] = new W3Vector();
	matrix.getTranslation(points[0]);
	
	// Columns 0, 1, 2 of the rotation are the frame's X, Y, Z axes, scaled by size from the
	// origin.
	points[1] = new W3Vector(
			points[0].x + matrix.m00 * size,
			points[0].y + matrix.m10 * size,
			points[0].z + matrix.m20 * size);
	points[2] = new W3Vector(
			points[0].x + matrix.m01 * size,
			points[0].y + matrix.m11 * size,
			points[0].z + matrix.m21 * size);
	points[3] = new W3Vector(
			points[0].x + matrix.m02 * size,
			points[0].y + matrix.m12 * size,
			points[0].z + matrix.m22 * size);
	
	return points;
}


}
