/*
 * Snaps a pick on a face to one feature of that face: the nearest vertex, an edge midpoint, the
 * barycenter, the nearest edge, or the face normal. Each finder compares squared distances in the
 * face's own coordinates against a threshold equal to (gap * pickRadiusFactor) squared. When the
 * body has a length unit, the chosen point is scaled by the body's unit factor. It is then mapped
 * through the body's absolute transform. Every finder refills the shared static absoluteTransform
 * before use, so calls must not overlap.
 */
package com.belmeza.appkit.picking;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WLine;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.viewer.picking.WPickResult;

public class PickingSelectionFinder {

	/**
	 * Scratch matrix that each finder overwrites just before transforming its result; its contents
	 * between calls carry no meaning.
	 */
	private static WHMatrix absoluteTransform = new WHMatrix();
	/**
	 * Multiplies result.gap to give the snap radius; e.g. gap 0.2 gives radius 1.0 and a squared
	 * threshold of 1.0.
	 */
	private static double pickRadiusFactor = 5;
	/**
	 * Loosens the squared threshold for the barycenter test; with a threshold of 1.0 the center is
	 * accepted within a squared distance of 1.5, about 1.22 units.
	 */
	private static double centerTolerance = 1.5;

	private PickingSelectionFinder() {
	}

	/**
	 * Vertices and edge midpoints compete in one pass, and the barycenter can override both. For a
	 * non-null result a point is always returned, because the final branch falls back to the
	 * barycenter even when nothing is within range.
	 */
	public static W3Vector findPoint(WPickResult result) {
		if (result == null)
			return null;

		W3Vector point = null;
		double minDist = Double.MAX_VALUE;
		double radius = result.gap * pickRadiusFactor;
		double thresholdDist = radius * radius;

		W3Vector v = new W3Vector();
		W3Vector m = new W3Vector();
		W3Vector vp = new W3Vector();
		W3Vector mp = new W3Vector();

		int vertIndex = -1;
		int edgeIndex = -1;

		int vcount = result.face.getVertexCount();
		W3Vector verts[] = result.face.getVertices(null);

		for (int i = 0; i < vcount; i++) {
			// calcola distre-vertice
			v.setValues(result.facePickedPoint);
			v.diff(verts[i]);
			double dist = v.scalar(v);
			// Because of <=, a later candidate at the same distance replaces an earlier one;
			// clearing edgeIndex keeps only one kind of feature selected.
			if (dist <= minDist && dist <= thresholdDist) {
				edgeIndex = -1;
				vertIndex = i;
				minDist = dist;
			}
			// calcola dist mid-vertice
			m.setValues(verts[i]);
			// The modulo wraps the last edge back to vertex 0, so a face with n vertices has n
			// midpoints.
			m.sum(verts[(i + 1) % vcount]);
			m.multiply(0.5);

			vp.setValues(m);
			vp.diff(result.facePickedPoint);
			dist = vp.scalar(vp);

			if (dist <= minDist && dist <= thresholdDist) {
				edgeIndex = i;
				vertIndex = -1;
				minDist = dist;
				// The midpoint is copied because m is overwritten on the next iteration.
				mp.setValues(m);
			}
		}

		W3Vector center = new W3Vector();
		result.face.getBarycenter(center);

		v.setValues(center);
		v.diff(result.facePickedPoint);

		double dist = v.scalar(v);
		// The barycenter wins only if it is no farther than the best vertex or midpoint and within
		// the loosened threshold; -2 in both indices routes to the final else.
		if (dist <= minDist && dist <= thresholdDist * centerTolerance) {
			edgeIndex = -2;
			vertIndex = -2;
		}

		if (vertIndex >= 0) {
			point = new W3Vector();
			point.setValues(verts[vertIndex]);
		} else if (edgeIndex >= 0) {
			point = new W3Vector();
			point.setValues(mp);
		} else {
			point = new W3Vector();
			result.face.getBarycenter(point);
		}

		result.body.getRefSys().getAbsoluteTransform(absoluteTransform);

		// Scaling comes before the transform, so unit conversion acts on face coordinates and the
		// placement's translation is not scaled.
		if (result.body.getLengthUnit() != null) {
			point.multiply(result.body.getLengthUnitFactor());
		}

		point.transform(absoluteTransform);

		return point;
	}

	/**
	 * Same vertex test as findPoint, but null is returned when no vertex is within the radius;
	 * result must be non-null.
	 */
	public static W3Vector findVertex(WPickResult result) {
		W3Vector point = null;
		double minDist = Double.MAX_VALUE;
		double radius = result.gap * pickRadiusFactor;
		double thresholdDist = radius * radius;

		W3Vector v = new W3Vector();
		int vertIndex = -1;

		int vcount = result.face.getVertexCount();
		W3Vector verts[] = result.face.getVertices(null);

		for (int i = 0; i < vcount; i++) {
			// calcola distre-vertice
			v.setValues(result.facePickedPoint);
			v.diff(verts[i]);

			double dist = v.scalar(v);
			if (dist <= minDist && dist <= thresholdDist) {
				vertIndex = i;
				minDist = dist;
			}
		}

		if (vertIndex != -1) {
			point = new W3Vector(verts[vertIndex]);

			result.getBodyAbsoluteTransform(absoluteTransform);
			if (result.body.getLengthUnit() != null) {
				point.multiply(result.body.getLengthUnitFactor());
			}

			point.transform(absoluteTransform);
		}

		return point;
	}

	/**
	 * Returns the nearest edge midpoint in world coordinates, or null when none is within the
	 * radius.
	 */
	public static W3Vector findMidPoint(WPickResult result) {
		W3Vector point = null;
		double minDist = Double.MAX_VALUE;
		double radius = result.gap * pickRadiusFactor;
		double thresholdDist = radius * radius;

		W3Vector m = new W3Vector();
		W3Vector vp = new W3Vector();
		W3Vector mp = new W3Vector();

		int edgeIndex = -1;

		int vcount = result.face.getVertexCount();
		W3Vector verts[] = result.face.getVertices(null);

		for (int i = 0; i < vcount; i++) {
			// calcola dist mid-vertice
			m.setValues(verts[i]);
			m.sum(verts[(i + 1) % vcount]);
			m.multiply(0.5);

			vp.setValues(m);
			vp.diff(result.facePickedPoint);
			double dist = vp.scalar(vp);

			if (dist <= minDist && dist <= thresholdDist) {
				edgeIndex = i;
				minDist = dist;
				mp.setValues(m);
			}
		}

		if (edgeIndex != -1) {
			point = new W3Vector(mp);

			result.getBodyAbsoluteTransform(absoluteTransform);
			if (result.body.getLengthUnit() != null) {
				point.multiply(result.body.getLengthUnitFactor());
			}

			point.transform(absoluteTransform);
		}

		return point;
	}

	/**
	 * Tests the barycenter's distance but returns the picked point itself, not the barycenter, in
	 * world coordinates. Returns null when the pick is outside the loosened radius.
	 */
	public static W3Vector findCentrOrigin(WPickResult result) {
		W3Vector point = null;

		double radius = result.gap * pickRadiusFactor;
		double thresholdDist = radius * radius;

		W3Vector v = new W3Vector();

		W3Vector center = new W3Vector();
		result.face.getBarycenter(center);
		v.setValues(center);
		v.diff(result.facePickedPoint);

		double dist = v.scalar(v);
		if (dist <= thresholdDist * centerTolerance) {
			point = new W3Vector(result.facePickedPoint);
			result.getBodyAbsoluteTransform(absoluteTransform);

			if (result.body.getLengthUnit() != null) {
				point.multiply(result.body.getLengthUnitFactor());
			}

			point.transform(absoluteTransform);
		}

		return point;
	}

	public static AKDirSelection findEdge(WPickResult result) {
		if (result == null) {
			return null;
		}

		// Here dist tracks the best squared distance so far and minDist is the fixed threshold.
		double dist = Double.MAX_VALUE;
		double radius = result.gap * pickRadiusFactor;
		double minDist = radius * radius;
		double lineDist;

		int index = -1;

		int vcount = result.face.getVertexCount();
		W3Vector verts[] = result.face.getVertices(null);

		W3Vector t = new W3Vector(result.facePickedPoint);
		t.diff(verts[0]);

		for (int i = 0; i < vcount; i++) {
			W3Vector t1 = new W3Vector(result.facePickedPoint);
			t1.diff(verts[(i + 1) % vcount]);

			// Creo una linea usando i vertici
			W3Vector v = new W3Vector(verts[(i + 1) % vcount]);
			v.diff(verts[i]);

			// Crea le due perpendicolari da t0 e t1 sulla linea
			double timesV0 = t.scalar(v);
			// The sign of t·v locates the perpendicular foot relative to the edge. If it is <= 0
			// the foot is before the start vertex; if it is >= |v|² the foot is past the end;
			// otherwise the squared distance is |t|² − (t·v)²/|v|². Example: v=(2,0,0), t=(1,1,0)
			// gives timesV0=2, vSquared=4, so lineDist = 2 − 4/4 = 1.
			if (timesV0 <= 0.0) {
				lineDist = t.scalar(t);
			} else {
				double vSquared = v.scalar(v);
				if (timesV0 >= vSquared) {
					lineDist = t1.scalar(t1);
				} else {
					lineDist = t.scalar(t) - timesV0 * timesV0 / vSquared;
				}
			}

			if ((lineDist <= dist) && (lineDist <= minDist)) {
				index = i;
				dist = lineDist;
			}

			// The next edge starts where this one ends, so its start offset is this edge's end
			// offset.
			t = t1;
		}

		if (index != -1) {
			result.getBodyAbsoluteTransform(absoluteTransform);
			W3Vector vert1 = new W3Vector(verts[index]);
			W3Vector vert2 = new W3Vector(verts[(index + 1) % vcount]);

			if (result.body.getLengthUnit() != null) {
				vert1.multiply(result.body.getLengthUnitFactor());
				vert2.multiply(result.body.getLengthUnitFactor());
			}

			vert1.transform(absoluteTransform);
			vert2.transform(absoluteTransform);

			return new AKDirSelection(vert1, vert2);
		} else
			return null;
	}

	/**
	 * Builds a line along the face normal rotated into world space. It starts at the nearest
	 * vertex, or at the barycenter when no vertex is in range.
	 */
	public static AKDirSelection findNormalOnVertex(WPickResult result) {
		W3Vector dir = null;
		W3Vector start = null;
		WPlaneEquation plane = new WPlaneEquation();

		result.face.getPlane(plane);

		dir = new W3Vector(plane.x, plane.y, plane.z);
		start = findVertex(result);
		// The flag records whether findVertex already transformed the start point, so the
		// transform at the end is applied only to the barycenter fallback.
		boolean startInWorld = start != null;

		if (start == null) {
			start = new W3Vector();
			result.face.getBarycenter(start);
			if (result.body.getLengthUnit() != null) {
				start.multiply(result.body.getLengthUnitFactor());
			}
		}

		WHMatrix m = new WHMatrix();
		result.getBodyAbsoluteTransform(m);

		WRMatrix rot = new WRMatrix();
		m.getRotationMatrix(rot);

		// Only the rotation is applied, because translating a direction vector would change it.
		rot.rotate(dir);

		// The barycenter fallback is unit-scaled before the transform; the vertex from findVertex
		// is already in world coordinates.
		dir.normalize();
		if (!startInWorld) {
			m.transform(start);
		}

		return new AKDirSelection(new WLine(start, dir));
	}

	/**
	 * The line's origin is findPoint's snapped point and its direction is the face normal rotated
	 * into world space; result must be non-null because result.face is read.
	 */
	public static AKDirSelection findNormal(WPickResult result) {
		W3Vector pickedPoint = findPoint(result);

		WPlaneEquation facePlane = new WPlaneEquation();
		result.face.getPlane(facePlane);

		W3Vector normal = new W3Vector(facePlane.x, facePlane.y,
				facePlane.z);

		WHMatrix absolutePlacement = new WHMatrix();
		result.body.getRefSys().getAbsoluteTransform(absolutePlacement);

		WRMatrix rotation = new WRMatrix();
		absolutePlacement.getRotationMatrix(rotation);

		rotation.rotate(normal);

		normal.normalize();

		return new AKDirSelection(new WLine(pickedPoint, normal));
	}
}
