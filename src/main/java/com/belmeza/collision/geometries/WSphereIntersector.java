/*
 * Holds the static sphere tests that WSphere.contains dispatches to, one overload per shape. Each
 * returns NONE, INTERSECTS or CONTAINS, and CONTAINS means the other shape lies wholly in the
 * sphere. Centers are read from the m03, m13 and m23 translation entries of each transform.
 * Distances are mostly compared squared, against the inherited tolerance gap.
 */
package com.belmeza.collision.geometries;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

public class WSphereIntersector extends WGeometryIntersector {

	/**
	 * Example: radii 2 and 1 with centers 4 apart give 16 - 9 = 7, above gap, so NONE.
	 */
	public static int contains(WSphere s1, WSphere s2) {
		final WHMatrix t1 = s1.transform;
		final WHMatrix t2 = s2.transform;
		final double r1 = s1.radius;
		final double r2 = s2.radius;

		final double xD = t1.m03 - t2.m03;
		final double yD = t1.m13 - t2.m13;
		final double zD = t1.m23 - t2.m23;
		final double centerDistance = (xD * xD + yD * yD + zD * zD);

		if (centerDistance - (r1 + r2) * (r1 + r2) > gap)
			return NONE; // Spheres too far from each other to intersect
		// Radii 3 and 1 at distance 1: 4 - 1 = 3, so the second lies inside the first; a first
		// sphere inside the second only intersects it.
		if (r1 >= r2 && (r1 - r2) * (r1 - r2) - centerDistance > -gap)
			return CONTAINS; // Second sphere is contained in the first
		return INTERSECTS;
	}

	public static int contains(WSphere s, WCapsule c) {
		final W3Vector A = c.getAVector();
		final W3Vector B = c.getBVector();

		final double r = s.radius;
		final double R = c.radius;
		final double sumRadiusSquared = ((r + R) * (r + R));
		final double subRadiusSquared = r > R ? ((r - R) * (r - R)) : 0.0;

		final WHMatrix t = s.transform;
		final double m03 = t.m03;
		final double m13 = t.m13;
		final double m23 = t.m23;

		final double abX = B.x - A.x;
		final double abY = B.y - A.y;
		final double abZ = B.z - A.z;
		final double acX = m03 - A.x;
		final double acY = m13 - A.y;
		final double acZ = m23 - A.z;
		final double bcX = m03 - B.x;
		final double bcY = m13 - B.y;
		final double bcZ = m23 - B.z;

		// Projection of the sphere center onto the capsule axis
		final double v = acX * abX + acY * abY + acZ * abZ;
		// A negative projection means the center lies before A along the axis, so A is the nearest
		// axis point.
		if (v < gap) {
			final double acLengthSquared = acX * acX + acY * acY + acZ * acZ;
			if (acLengthSquared > sumRadiusSquared - gap)
				return NONE; // Far away
			return capsuleSide(acLengthSquared, bcX * bcX + bcY * bcY + bcZ * bcZ, subRadiusSquared);
		}
		final double abLengthSquared = abX * abX + abY * abY + abZ * abZ;
		// A projection beyond |AB| squared means the center lies past B, so B is the nearest axis
		// point.
		if (v > abLengthSquared - gap) {
			final double bcLengthSquared = bcX * bcX + bcY * bcY + bcZ * bcZ;
			if (bcLengthSquared > sumRadiusSquared - gap)
				return NONE; // Far away
			return capsuleSide(acX * acX + acY * acY + acZ * acZ, bcLengthSquared, subRadiusSquared);
		}
		// Squared perpendicular distance to the axis: A=(0,0,0), B=(0,0,4), center (3,0,2) give
		// v=8, 13 - 64/16 = 9, a distance of 3.
		if (acX * acX + acY * acY + acZ * acZ - v * v / abLengthSquared > sumRadiusSquared - gap)
			return NONE; // Far away
		return capsuleSide(acX * acX + acY * acY + acZ * acZ, bcX * bcX + bcY * bcY + bcZ * bcZ, subRadiusSquared);
	}
	
	/**
	 * Both ends A and B must lie within r - R of the sphere center, so a capsule wider than the
	 * sphere is never contained; only axis ends are tested, not the capsule's outer surface.
	 */
	private static int capsuleSide(double acSquaredLength, double bcSquaredLength, double subRadiusSquared) {
		return ((acSquaredLength < subRadiusSquared - gap) && (bcSquaredLength < subRadiusSquared - gap)) ? CONTAINS : INTERSECTS;
	}
	

	public static int contains(WSphere s, WBox b) {
		final WHMatrix t1 = b.transform;
		// The box dimensions act as half-extents along the box's local axes, which are the first
		// three columns of its transform; the eight corners are the center plus or minus each
		// scaled axis.
		final double ux = b.x;
		final double vy = b.y;
		final double wz = b.z;
		final double ux1 = t1.m00 * ux;
		final double ux2 = t1.m10 * ux;
		final double ux3 = t1.m20 * ux;
		final double vy1 = t1.m01 * vy;
		final double vy2 = t1.m11 * vy;
		final double vy3 = t1.m21 * vy;
		final double wz1 = t1.m02 * wz;
		final double wz2 = t1.m12 * wz;
		final double wz3 = t1.m22 * wz;

		final double x = t1.m03;
		final double y = t1.m13;
		final double z = t1.m23;

		// A sphere is convex, so all eight corners inside means the whole box is inside.
		if (s.isPointInside(x + ux1 + vy1 + wz1, y + ux2 + vy2 + wz2, z + ux3 + vy3 + wz3)
				&& s.isPointInside(x + ux1 + vy1 - wz1, y + ux2 + vy2 - wz2, z + ux3 + vy3 - wz3)
				&& s.isPointInside(x + ux1 - vy1 + wz1, y + ux2 - vy2 + wz2, z + ux3 - vy3 + wz3)
				&& s.isPointInside(x + ux1 - vy1 - wz1, y + ux2 - vy2 - wz2, z + ux3 - vy3 - wz3)
				&& s.isPointInside(x - ux1 + vy1 + wz1, y - ux2 + vy2 + wz2, z - ux3 + vy3 + wz3)
				&& s.isPointInside(x - ux1 + vy1 - wz1, y - ux2 + vy2 - wz2, z - ux3 + vy3 - wz3)
				&& s.isPointInside(x - ux1 - vy1 + wz1, y - ux2 - vy2 + wz2, z - ux3 - vy3 + wz3)
				&& s.isPointInside(x - ux1 - vy1 - wz1, y - ux2 - vy2 - wz2, z - ux3 - vy3 - wz3))
			return CONTAINS;

		final WHMatrix t2 = s.transform;

		final double xD = t2.m03 - x;
		final double yD = t2.m13 - y;
		final double zD = t2.m23 - z;

		// Sphere center in the box's local axes
		double d1 = t1.m00 * xD + t1.m10 * yD + t1.m20 * zD;
		double d2 = t1.m01 * xD + t1.m11 * yD + t1.m21 * zD;
		double d3 = t1.m02 * xD + t1.m12 * yD + t1.m22 * zD;
		// After clamping, d is the squared distance from the sphere center to the box, minus the
		// squared radius.
		double d = 0.0;
		d += (d1 = separation(d1, b.x)) * d1;
		d += (d2 = separation(d2, b.y)) * d2;
		d += (d3 = separation(d3, b.z)) * d3;
		d -= s.radius * s.radius;

		return d < gap ? INTERSECTS : NONE;
	}
	/**
	 * Distance of a local coordinate outside the slab [-d, d], or zero inside it: pos 5 and d 2
	 * give 3, pos -1 gives 0.
	 */
	private static double separation(final double pos, final double d) {
		if (pos + d < -gap)
			return pos + d;
		else if (pos - d > gap)
			return pos - d;
		else
			return 0.0;
	}

	/**
	 * The cylinder's axis is the third column of its transform, h is its half-height, and the lids
	 * sit at plus and minus h along the axis.
	 */
	public static int contains(WSphere sphere, WCylinder capsule) {
		final WHMatrix t1 = capsule.transform;
		final WHMatrix t2 = sphere.transform;
		final double p1x = t1.m03;
		final double p1y = t1.m13;
		final double p1z = t1.m23;
		final double c1r = capsule.radius;
		final double c1h = capsule.h;
		final double p2x = t2.m03;
		final double p2y = t2.m13;
		final double p2z = t2.m23;
		final double c2r = sphere.radius;
		final double axisx = t1.m02;
		final double axisy = t1.m12;
		final double axisz = t1.m22;

		// Containment is tested first, so the separation steps below only decide between
		// INTERSECTS and NONE.
		if (fitsInCylinder(axisx, axisy, axisz, p1x, p1y, p1z, p2x, p2y, p2z, c1r, c2r, c1h))
			return CONTAINS;

		double d1, center_r;
		d1 = planeDistance(axisx, axisy, axisz, p1x, p1y, p1z, p2x, p2y, p2z);
		// The sphere center lies farther along the axis than the half-height plus the radius, so
		// no overlap is possible.
		if (Math.abs(d1) - c2r - c1h > gap)
			return NONE;

		double xD, yD, zD, center;
		// check if sphere can slide past the lid
		if (d1 > c1h + gap || d1 < -c1h - gap) {
			// Past a lid, the sphere is replaced by its cross-section circle in the lid plane:
			// radius 5, h 2 and d1 6 give yD 4 and center_r 3.
			xD = ((d1 < -c1h) ? -1 : 1) * Math.abs(d1);
			yD = Math.abs(d1) - c1h;
			center = xD;
			center_r = Math.sqrt(c2r * c2r - yD * yD);
		} else {
			center = d1;
			center_r = c2r;
		}
		// Offset of the sphere center from the cylinder axis, perpendicular to it.
		xD = p2x - p1x - center * axisx;
		yD = p2y - p1y - center * axisy;
		zD = p2z - p1z - center * axisz;

		return (xD * xD + yD * yD + zD * zD - (c1r + center_r) * (c1r + center_r)) < gap ? INTERSECTS : NONE;
	}

	/**
	 * Contained only if, for both lids, the lid disc fits inside the circle where the sphere cuts
	 * that lid's plane. A lid plane that misses the sphere makes sqrt return NaN, every comparison
	 * with it is false, and containment fails.
	 */
	private static boolean fitsInCylinder(double axisx, double axisy, double axisz, double p1x, double p1y, double p1z,
			double p2x, double p2y, double p2z, double c1r, double c2r, double c1h) {
		boolean b = true;

		for (int i = 0; i < 2; ++i) {
			final double center = (i == 0) ? c1h : -c1h;
			final double cx = p1x + center * axisx;
			final double cy = p1y + center * axisy;
			final double cz = p1z + center * axisz;
			final double d1 = planeDistance(axisx, axisy, axisz, cx, cy, cz, p2x, p2y, p2z);
			final double mPrime = Math.sqrt(c2r * c2r - d1 * d1);
			final double pMx = p2x - d1 * axisx;
			final double pMy = p2y - d1 * axisy;
			final double pMz = p2z - d1 * axisz;
			final double d = mPrime - c1r;

			// The lid disc lies in the slice when its center is within mPrime - c1r of the slice
			// center.
			final double xD = cx - pMx;
			final double yD = cy - pMy;
			final double zD = cz - pMz;
			b &= d > -gap && (xD * xD + yD * yD + zD * zD - d * d) < gap;
		}
		return b;
	}

	private static double planeDistance(double axisx, double axisy, double axisz, double p1x, double p1y,
			final double p1z, double p2x, final double p2y, final double p2z) {
		// Signed offset of p2 from the plane through p1 with normal axis, computed as (p2 -
		// p1)·axis.
		final double D = -(p1x * axisx + p1y * axisy + p1z * axisz);
		return (p2x * axisx + p2y * axisy + p2z * axisz) + D;
	}
	

	public static int contains(WSphere s, WTriMesh mesh) {
		// Vertex positions are refreshed here first, because the checks below read the transformed
		// coordinates.
		mesh.conditionalTransform();
		WVertex[] vertices = mesh.vertices;
		boolean containmentTest = true;
		// The loop stops at the first vertex outside the sphere; a mesh with no vertices keeps
		// containmentTest true and is reported as CONTAINS.
		for (int vIndex = 0, vEnd = vertices.length; vIndex < vEnd && containmentTest; ++vIndex) {
			containmentTest &= s.isPointInside(vertices[vIndex]);
		}
		if (containmentTest)
			return CONTAINS; // All the trimesh vertices are inside the sphere

		WTriangle[] tris = mesh.faces;

		final WHMatrix t = s.transform;
		final double r2 = s.radius * s.radius;
		final double px = t.m03;
		final double py = t.m13;
		final double pz = t.m23;

		W3Vector U;
		double d;
		double xD, yD, zD;
		// Returns at the first triangle whose closest point lies within the radius, so the order
		// of triangles does not change the answer.
		for (WTriangle tri : tris) {
			U = tri.closestPoint(px, py, pz);
			xD = px - U.x;
			yD = py - U.y;
			zD = pz - U.z;
			d = xD * xD + yD * yD + zD * zD - r2;
			if (d < gap)
				return INTERSECTS; // There is at least one triangle intersecting the sphere
		}

		return NONE; // If none of the triangles were intersecting the sphere
							// then they're all on the same side
	}

	
}
