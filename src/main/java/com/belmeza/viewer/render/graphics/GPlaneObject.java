/*
 * Draws a bounded rectangle of a plane, sized from the scene box. setBoundingVolume passes the box
 * center and extents to computeCorners, which centers the rectangle on the box center's projection
 * onto the plane. One side follows the given line's direction and the other follows the cross
 * product of the plane normal with it, each half-length coming from computeHalfSize. The four
 * corners are cached, and render draws them as a loop twice: faint through other geometry, then
 * opaque with depth testing.
 */
package com.belmeza.viewer.render.graphics;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WLine;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.viewer.matrix.WGLVector;

import javax.media.opengl.GL;

/**
 * A simple plane object.
 * 
 */
public class GPlaneObject extends GObject {

private final WPlaneEquation plane;
/**
 * Only its direction (x2,y2,z2) is used, as one edge direction of the rectangle.
 */
private final WLine line;

private final WGLVector[] corners = new WGLVector[4];

public GPlaneObject(final WPlaneEquation plane, final WLine lineA) {

	this.plane = plane;
	this.line = lineA;
	
	for (int i=0; i<4; i++) {
		this.corners[i] = new WGLVector();
	}
}


@Override
protected void render(final GL gl) {
	
	gl.glDisable(GL.GL_DEPTH_TEST);
	
	// Alpha is overwritten in each pass, so the alpha given to setColor never reaches the screen.
	this.color[3] = 0.15f;
	gl.glColor4fv(this.color, 0);
	gl.glBegin(GL.GL_LINE_LOOP);
	for (int i=0; i<4; i++) {
		gl.glVertex3f(corners[i].x, corners[i].y, corners[i].z);
	}
	gl.glEnd();
	
	gl.glEnable(GL.GL_DEPTH_TEST);
	
	this.color[3] = 1f;
	gl.glColor4fv(this.color, 0);
	gl.glBegin(GL.GL_LINE_LOOP);
	for (int i=0; i<4; i++) {
		gl.glVertex3f(corners[i].x, corners[i].y, corners[i].z);
	}
	gl.glEnd();
}


@Override
protected void setBoundingVolume(final WOBB volume) {

	final W3Vector boxCenter = volume.center;
	final W3Vector boxSize = new W3Vector(volume.x, volume.y, volume.z);
	
	final W3Vector[] tempCorners = GPlaneObject.computeCorners(this.plane, this.line, boxCenter, boxSize);
	for (int i=0; i<4; i++) {
		this.corners[i].setValues(tempCorners[i]);
	}
}

/**
 * Compute the plane corners from the plane, the line lying on it and the scene bounding box.
 */
private static W3Vector[] computeCorners(
		final WPlaneEquation plane, final WLine lineEquation,
		final W3Vector boxCenter, final W3Vector boxSize) {

	// Holds the plane normal versor first, then the projection of the box center on the plane.
	final W3Vector earthPlanePoint = new W3Vector();
	plane.getNormalVersor(earthPlanePoint);

	// This line's direction fields are read back later as normalDir for computeHalfSize.
	final WLine rettaNormale = new WLine(boxCenter, earthPlanePoint);

	// calcola punto d'intersezione tra la retta normale e il piano
	plane.getIntersection(rettaNormale, earthPlanePoint);

	// Built from the raw plane coefficients rather than the versor, so the length of transversal
	// depends on their scale.
	final W3Vector planeNormal = new W3Vector(plane.x, plane.y, plane.z);
	final W3Vector lineVector = new W3Vector(lineEquation.x2, lineEquation.y2, lineEquation.z2);

	// Direction on the plane, perpendicular to the line.
	final W3Vector transversal = new W3Vector();
	transversal.cross(planeNormal, lineVector);

	// Squared distance from the box center to its projection on the plane.
	final double distance2 = boxCenter.getDistance2(earthPlanePoint);
	final W3Vector normalDir = new W3Vector(rettaNormale.x2, rettaNormale.y2, rettaNormale.z2);

	final double transversalSize = GPlaneObject.computeHalfSize(transversal, boxSize, normalDir, distance2);
	final double lineSize = GPlaneObject.computeHalfSize(lineVector, boxSize, normalDir, distance2);
	// The unnormalized vectors are scaled, so the corner offsets equal the computed half sizes
	// only when both vectors have unit length.
	transversal.multiply(transversalSize);
	lineVector.multiply(lineSize);

	final W3Vector[] cornerPoints = new W3Vector[4];
	// Signs go (+,+), (-,+), (-,-), (+,-). Neighbouring corners differ in one sign, so the line
	// loop traces the edges without crossing diagonals.
	cornerPoints[0] = new W3Vector(earthPlanePoint);
	cornerPoints[0].sum(transversal);
	cornerPoints[0].sum(lineVector);
	cornerPoints[1] = new W3Vector(earthPlanePoint);
	cornerPoints[1].diff(transversal);
	cornerPoints[1].sum(lineVector);
	cornerPoints[2] = new W3Vector(earthPlanePoint);
	cornerPoints[2].diff(transversal);
	cornerPoints[2].diff(lineVector);
	cornerPoints[3] = new W3Vector(earthPlanePoint);
	cornerPoints[3].sum(transversal);
	cornerPoints[3].diff(lineVector);

	return cornerPoints;
}

/**
 * Half extent along the given direction needed to cover the box (enlarged by 20%),
 * taking into account the squared distance of the box center.
 */
private static double computeHalfSize(final W3Vector direction, final W3Vector boxSize,
		final W3Vector normalDir, final double distance2) {

	// Same calculation as in GAxisObject, with the plane's normal direction as the reference. For
	// example, projection 0.5, extent 4, distance2 9 and cosine 0.8 give 0.5*4.8 + 0.5*3*(0.8/0.6)
	// = 4.4, adding 19.36.
	final WRMatrix worldVersors = new WRMatrix();
	final W3Vector worldAxis = new W3Vector();
	double sum2 = 0.0;
	for (int i=0; i<3; i++) {
		worldVersors.getColumn(i, worldAxis);
		final double projection = direction.scalar(worldAxis);
		if (!WMathutil.equalsZero(projection)) {
			final double cosine = Math.abs(normalDir.scalar(worldAxis));
			if (!WMathutil.equalsZero(cosine * cosine)) {
				final double component = projection * boxSize.getValue(i) * 1.2
						+ projection * Math.sqrt(distance2) * (cosine / Math.sqrt(1.0 - cosine * cosine));
				sum2 += component * component;
			} else {
				// A reference direction perpendicular to the column drops the distance term and
				// the projection factor, adding (1.2*extent) squared.
				sum2 += boxSize.getValue(i) * 1.2 * (boxSize.getValue(i) * 1.2);
			}
		}
	}
	return Math.sqrt(sum2);
}

}
