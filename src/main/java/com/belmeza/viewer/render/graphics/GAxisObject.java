/*
 * Draws a line as a finite segment sized to the scene. setBoundingVolume passes a WOBB's center
 * and extents to computeEndpoints, which centers the segment on the line point nearest the box
 * center; computeHalfSize sets its half-length. The endpoints are cached, and render only reads
 * that cache, so setBoundingVolume must run before the drawing reflects the line. render draws the
 * segment and a marker point twice: first faint through other geometry, then opaque with depth
 * testing.
 */
package com.belmeza.viewer.render.graphics;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WLine;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.viewer.matrix.WGLVector;

import java.awt.Color;

import javax.media.opengl.GL;

public class GAxisObject extends GObject {

/**
 * Read as a point (x1,y1,z1) and a direction (x2,y2,z2). The direction must have unit length for
 * the projections in computeEndpoints to be true distances.
 */
private final WLine line;

/**
 * Float copies of the segment ends, written by setBoundingVolume. Index 0 lies along the
 * direction, and index 1 lies against it and carries the point marker.
 */
private final WGLVector endpoints[] = { new WGLVector(), new WGLVector() };

public GAxisObject(final WLine line, final Color color) {

	this.line = line;
	this.setColor(color);
}
public GAxisObject(final WLine line) {
	this.line = line;
}


@Override
protected void render(final javax.media.opengl.GL gl) {

	// With depth testing off, the pass at alpha 0.15 shows the parts hidden behind other geometry
	// as a faint ghost. The second pass then redraws the visible parts opaque.
	gl.glDisable(GL.GL_DEPTH_TEST);
	
	gl.glPointSize(4f);
	
	// Overwrites the alpha channel, so any alpha given to setColor is ignored. Without setColor
	// the RGB values keep their zero defaults and the axis draws black.
	this.color[3] = 0.15f;
	gl.glColor4fv(this.color, 0);
	gl.glBegin(GL.GL_LINES);
	gl.glVertex3f(this.endpoints[0].x, this.endpoints[0].y, this.endpoints[0].z);
	gl.glVertex3f(this.endpoints[1].x, this.endpoints[1].y, this.endpoints[1].z);
	gl.glEnd();
	gl.glBegin(GL.GL_POINTS);
	gl.glVertex3f(this.endpoints[1].x, this.endpoints[1].y, this.endpoints[1].z);
	gl.glEnd();
	
	gl.glEnable(GL.GL_DEPTH_TEST);
	
	this.color[3] = 1f;
	gl.glColor4fv(this.color, 0);
	gl.glBegin(GL.GL_LINES);
	gl.glVertex3f(this.endpoints[0].x, this.endpoints[0].y, this.endpoints[0].z);
	gl.glVertex3f(this.endpoints[1].x, this.endpoints[1].y, this.endpoints[1].z);
	gl.glEnd();
	gl.glBegin(GL.GL_POINTS);
	gl.glVertex3f(this.endpoints[1].x, this.endpoints[1].y, this.endpoints[1].z);
	gl.glEnd();
}


@Override
protected void setBoundingVolume(final WOBB volume) {

	final W3Vector boxCenter = volume.center;
	final W3Vector boxSize = new W3Vector(volume.x, volume.y, volume.z);
	
	final W3Vector[] tempEndPoints = GAxisObject.computeEndpoints(this.line, boxCenter, boxSize);
	for (int i=0; i<2; i++) {
		this.endpoints[i].setValues(tempEndPoints[i]);
	}
}


/**
 * Compute the axis end points from the Axis object line and the scene bounding box.
 */
private static W3Vector[] computeEndpoints(final WLine axis, final W3Vector boxCenter, final W3Vector boxSize) {

	final W3Vector axisPoint = new W3Vector(axis.x1, axis.y1, axis.z1);
	final W3Vector axisVersor = new W3Vector(axis.x2, axis.y2, axis.z2);
	
	final W3Vector dirVector = new W3Vector(boxCenter);	//	dir = boxCenter
	dirVector.diff(axisPoint);							//	dir -= axisPoint
	
	// Given a unit direction, the squared length of this cross product is the squared distance
	// from the box center to the axis.
	final W3Vector dirRispettoAssePerpendicolare = new W3Vector(dirVector);
	dirRispettoAssePerpendicolare.cross(axisVersor);
	final double dirRispettoAsseModulo2 = dirRispettoAssePerpendicolare.scalar(dirRispettoAssePerpendicolare);

	// Signed parameter of the box center's projection on the axis. For example, axis point
	// (0,0,0), direction (1,0,0) and box center (5,3,0) give 5, and the squared cross-product
	// length is 9.
	final double dirRispAssePar = dirVector.scalar(axisVersor);
	
	// On the axis, we found the point with smaller distance from boxCenter.
	dirVector.x = axis.x1 + (dirRispAssePar * axis.x2);
	dirVector.y = axis.y1 + (dirRispAssePar * axis.y2);
	dirVector.z = axis.z1 + (dirRispAssePar * axis.z2);
	
	// Direction from the box center to the nearest axis point.
	final W3Vector centerDir = new W3Vector(dirVector);
	// Unit vector from the box center to its nearest axis point, perpendicular to the axis; in the
	// example above it is (0,-1,0).
	centerDir.diff(boxCenter);
	centerDir.normalize();
	
	final double halfLength = GAxisObject.computeHalfSize(axisVersor, boxSize, centerDir, dirRispettoAsseModulo2);

	// The segment runs halfLength to each side of the nearest point, so it is centered on the box
	// center's projection onto the axis.
	final W3Vector[] endPoints = new W3Vector[2];
	endPoints[0] = new W3Vector(dirVector);
	endPoints[0].x += halfLength * axisVersor.x;
	endPoints[0].y += halfLength * axisVersor.y;
	endPoints[0].z += halfLength * axisVersor.z;
	endPoints[1] = new W3Vector(dirVector);
	endPoints[1].x -= halfLength * axisVersor.x;
	endPoints[1].y -= halfLength * axisVersor.y;
	endPoints[1].z -= halfLength * axisVersor.z;

	return endPoints;
}

/**
 * Half extent along the given direction needed to cover the box (enlarged by 20%),
 * taking into account the squared distance of the box center.
 */
private static double computeHalfSize(final W3Vector direction, final W3Vector boxSize,
		final W3Vector centerDir, final double distance2) {

	// For each of the three columns of a fresh WRMatrix, adds that column's squared term. Columns
	// with zero projection on the direction add nothing.
	final WRMatrix worldVersors = new WRMatrix();
	final W3Vector worldAxis = new W3Vector();
	double sum2 = 0.0;
	for (int i=0; i<3; i++) {
		worldVersors.getColumn(i, worldAxis);
		final double projection = direction.scalar(worldAxis);
		if (!WMathutil.equalsZero(projection)) {
			final double cosine = Math.abs(centerDir.scalar(worldAxis));
			if (!WMathutil.equalsZero(cosine * cosine)) {
				// The box extent is enlarged by 1.2, and the offset term grows with the center's
				// distance. For example, projection 1, extent 10, distance2 16 and cosine 0.6 give
				// 12 + 4*0.6/0.8 = 15, adding 225 to sum2.
				final double component = projection * boxSize.getValue(i) * 1.2
						+ projection * Math.sqrt(distance2) * (cosine / Math.sqrt(1.0 - cosine * cosine));
				sum2 += component * component;
			} else {
				// When the center direction is perpendicular to the column, only the enlarged
				// extent counts, without the projection factor.
				sum2 += boxSize.getValue(i) * 1.2 * (boxSize.getValue(i) * 1.2);
			}
		}
	}
	return Math.sqrt(sum2);
}

}
