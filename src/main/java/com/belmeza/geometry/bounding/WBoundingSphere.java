/*
 * Models a sphere bounding geometry, built from an axis-aligned box or from a point set, with a
 * sphere-to-sphere overlap test. The starting center is kept apart from the current center so that
 * transform works from the starting position; the radius is never changed by transform.
 */
package com.belmeza.geometry.bounding;

import com.belmeza.geometry.WBounds;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

import java.util.List;

public class WBoundingSphere extends AWBoundingVolume {

	/**
	 * Lower bound applied by createFromPoints, so a single point or coincident points still give a
	 * non-zero radius.
	 */
	public static final float MIN_THICKNESS = 0.0001f;

	public static WBoundingSphere create(WBounds b) {
		W3Vector center = new W3Vector((b.xmax + b.xmin) / 2.0, (b.ymax + b.ymin) / 2.0, (b.zmax + b.zmin) / 2.0);
		// The radius is half the box diagonal, e.g. a 2x4x6 box gives sqrt(14); all corners
		// lie on the sphere.
		double dx = b.xmax - b.xmin, dy = b.ymax - b.ymin, dz = b.zmax - b.zmin;
		double extent = Math.sqrt(dx * dx + dy * dy + dz * dz);
		return new WBoundingSphere(center, extent * 0.5);
	}

	/**
	 * the center after the last transform
	 */
	public W3Vector center;
	/**
	 * the initial center position
	 */
	public W3Vector originalCenter = new W3Vector();
	private boolean dirty = false;
	public double radius;

	public WBoundingSphere(W3Vector center, double radius) {
		this.center = new W3Vector();

		type = WBVType.SPHERE;
		this.radius = radius;
		this.center.setValues(center);
		this.originalCenter.setValues(center);
	}

	public boolean overlaps(WBoundingSphere sphere) {
		// Comparing squared distance with the squared sum of radii avoids a square root; spheres
		// that exactly touch count as overlapping.
		double distMax = radius + sphere.radius;

		if (center.getDistance2(sphere.center) > distMax * distMax) {
			return (false);
		} else {
			return (true);
		}
	}

	@Override
	public W3Vector getBarycenter() {
		// Returns the live center object, so changing it moves this sphere.
		return center;
	}

	@Override
	public void transform(WHMatrix mat) {
		// The center is computed from originalCenter rather than from the previous center, and the
		// radius is not touched, so a scaling matrix does not resize the sphere.
		center.transform(mat, originalCenter);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("[Bounding sphere] center: ");
		sb.append(center);
		sb.append(" radius: ");
		sb.append(radius);
		return sb.toString();
	}

	public static WBoundingSphere createFromPoints(List<? extends W3Vector> points) {
		// initialize maximums and minimums
		W3Vector p = points.get(0);
		double xMax = p.x;
		double yMax = p.y;
		double zMax = p.z;
		double xMin = p.x;
		double yMin = p.y;
		double zMin = p.z;

		// A single pass finds the axis-aligned box of all points.
		for (int i = 1, size = points.size(); i < size; i++) {
			p = points.get(i);
			if (p.x > xMax) {
				xMax = p.x;
			}
			if (p.y > yMax) {
				yMax = p.y;
			}
			if (p.z > zMax) {
				zMax = p.z;
			}
			if (p.x < xMin) {
				xMin = p.x;
			}
			if (p.y < yMin) {
				yMin = p.y;
			}
			if (p.z < zMin) {
				zMin = p.z;
			}
		}

		// center is midpoint of AABB
		double xC = (xMax + xMin) * 0.5;
		double yC = (yMax + yMin) * 0.5;
		double zC = (zMax + zMin) * 0.5;

		// find the radius
		W3Vector center = new W3Vector(xC, yC, zC);
		double radius = 0.0;

		// The radius is the largest distance from the box midpoint to any point, so every point
		// lies inside; e.g. (0,0,0), (2,0,0), (0,2,0) give center (1,1,0) and radius sqrt 2. This
		// is not always the smallest enclosing sphere.
		for (int i = 0, size = points.size(); i < size; i++) {
			double candidate = points.get(i).getDistance(center);

			if (candidate > radius) {
				radius = candidate;
			}
		}

		if (radius < MIN_THICKNESS) {
			radius = MIN_THICKNESS;
		}

		return new WBoundingSphere(new W3Vector(xC, yC, zC), radius);
	}

	/**
	 * Same steps as the list version, over an array; an empty array fails at points[0].
	 */
	public static WBoundingSphere createFromPoints(W3Vector[] points) {
		// initialize maximums and minimums
		W3Vector p = points[0];
		double xMax = p.x;
		double yMax = p.y;
		double zMax = p.z;
		double xMin = p.x;
		double yMin = p.y;
		double zMin = p.z;

		for (int i = 1, size = points.length; i < size; i++) {
			p = points[i];
			if (p.x > xMax) {
				xMax = p.x;
			}
			if (p.y > yMax) {
				yMax = p.y;
			}
			if (p.z > zMax) {
				zMax = p.z;
			}
			if (p.x < xMin) {
				xMin = p.x;
			}
			if (p.y < yMin) {
				yMin = p.y;
			}
			if (p.z < zMin) {
				zMin = p.z;
			}
		}

		// center is midpoint of AABB
		double xC = (xMax + xMin) * 0.5;
		double yC = (yMax + yMin) * 0.5;
		double zC = (zMax + zMin) * 0.5;

		// find the radius
		W3Vector center = new W3Vector(xC, yC, zC);
		double radius = 0.0;

		for (W3Vector p1 : points) {
			double candidate = p1.getDistance(center);

			if (candidate > radius) {
				radius = candidate;
			}
		}

		if (radius < MIN_THICKNESS) {
			radius = MIN_THICKNESS;
		}

		return new WBoundingSphere(new W3Vector(xC, yC, zC), radius);
	}

}
