/*
 * Tests whether two triangles in 3D intersect without dividing, by keeping each parameter
 * multiplied by its denominator. intersect3p reduces each triangle to its first vertex plus two
 * diff results against it and passes them to intersect, which finds where triangle 2's edges meet
 * the plane of triangle 1 and checks, in a 2D projection that drops the normal's largest axis,
 * whether that segment crosses triangle 1. Triangles found coplanar go to a 2D overlap test
 * instead. All W3Vector fields are scratch space rewritten by each call, so calls on one instance
 * must not overlap.
 */
package com.belmeza.geometry.util;

import com.belmeza.matrix.W3Vector;

public class FastTriangleIntersector
{
	/**
	 * Scratch vectors: intersection and segmentPoint receive the crossing segment's start and
	 * direction, and only the two coordinates kept by the projection are written.
	 */
	private final W3Vector intersection;
	private final W3Vector segmentPoint;
	private final W3Vector offsetOrigin;
	private final W3Vector normal;
	private final W3Vector edgeA;
	private final W3Vector edgeB;

	public FastTriangleIntersector()
	{
		intersection = new W3Vector();
		segmentPoint = new W3Vector();
		offsetOrigin = new W3Vector();
		normal = new W3Vector();
		edgeA = new W3Vector();
		edgeB = new W3Vector();
		this.edge1 = new W3Vector();
		this.edge2 = new W3Vector();
	}

	public boolean intersect3p(W3Vector v0, W3Vector v1, W3Vector v2, W3Vector u0, W3Vector u1, W3Vector u2)
	{
		edge1.diff(v1, v0);
		edge2.diff(v2, v0);
		edgeA.diff(u1, u0);
		edgeB.diff(u2, u0);
		return intersect(v0, edge1, edge2, u0, edgeA, edgeB);
	}

	public boolean intersect(W3Vector v0, W3Vector v1, W3Vector v2, W3Vector q0, W3Vector q1, W3Vector q2)
	{

		W3Vector _v0 = this.offsetOrigin, _q1 = this.segmentPoint, _N2 = this.normal;

		// _v0 is triangle 2's corner relative to v0, so later coordinates are measured from
		// triangle 1's corner, and _N2 is the cross product of triangle 1's edges.
		_v0.diff(q0, v0);
		_N2.x = v1.y * v2.z - v1.z * v2.y;
		_N2.y = v1.z * v2.x - v1.x * v2.z;
		_N2.z = v1.x * v2.y - v1.y * v2.x;
		short axis = this.dominantAxis(_N2);
		// dq0 and dq1 project triangle 2's edges on the normal and d0 is its corner's negated
		// offset, so the plane is met at edge parameter d0/dq0 or d0/dq1.
		double dq0 = q1.scalar(_N2);
		double dq1 = q2.scalar(_N2);
		double d0 = -_v0.scalar(_N2);
		double sq1 = d0 * dq1;
		double sq0 = d0 * dq0;
		// An edge whose projection is under the threshold counts as parallel to the plane and is
		// never treated as crossed.
		boolean degenerate0 = Math.abs(dq0) < 7.450580596923828E-9D;
		boolean degenerate1 = Math.abs(dq1) < 7.450580596923828E-9D;
		// d0/dq0 lies in [0,1] exactly when sq0 = d0*dq0 lies in [0, dq0*dq0]: d0 = 1, dq0 = 2
		// gives 2 <= 4, parameter 0.5, while d0 = 3 gives 6 > 4, a crossing past the edge.
		boolean q0Inside = !(sq0 < 0.0D) && !(sq0 > dq0 * dq0) && !degenerate0;
		boolean q1Inside = !(sq1 < 0.0D) && !(sq1 > dq1 * dq1) && !degenerate1;
		double t0;
		double t1;
		// Both edges parallel means triangle 2 is parallel to the plane; only if its corner is
		// also within the threshold of the plane are the triangles coplanar.
		if(degenerate0 && degenerate1)
		{
			if(Math.abs(d0) > 7.450580596923828E-9D)
			{
				return false;
			}
			else
			{
				return this.intersectProjected(axis, v0, v1, v2, q0, q1, q2);
			}
		}
		else
		{
			// The three cases build the same segment; only the lerp helper and the coordinates
			// passed to segmentsCross change with the dropped axis.
			switch(axis)
			{
			case 0:
				double t2;
                  // Both edges from q0 crossed: scaled by t2 = dq0*dq1 the crossings are _v0 +
                  // sq1*q1 and _v0 + sq0*q2, and _q1 receives their difference, the segment
                  // direction.
                  if(q0Inside) {
                     if(q1Inside) {
                        t2 = dq0 * dq1;
                        t0 = -sq1;
                        t1 = sq0;
                        this.lerpYZ(_q1, q1, q2, t0, t1);
                     } else {
                        // Only the first edge crossed: the second crossing lies on the far edge
                        // from q0+q1 to q0+q2, so the common scale becomes dq0*(dq1-dq0).
                        t2 = dq0 * (dq1 - dq0);
                        sq1 -= sq0;
                        t0 = (d0 - dq0) * dq0;
                        t1 = t2 - sq1 - t0;
                        this.lerpYZ(_q1, q1, q2, t1, t0);
                     }
                  } else {
                     // Neither edge from q0 crosses the plane, so no segment is built and the
                     // result is false.
                     if(!q1Inside) {
                        return false;
                     }

                     // Only the second edge crossed: its start is moved into q1 and sq1 so the
                     // shared line after the branch serves every case.
                     t2 = dq1 * (dq1 - dq0);
                     t0 = sq1 - sq0;
                     t1 = (d0 - dq0) * dq1;
                     this.lerpYZ(_q1, q1, q2, t2 - t1, t1 - t0);
                     q1 = q2;
                     sq1 = t0;
                  }

                  // intersection becomes the segment start, and triangle 1's edges are scaled by
                  // the same t2 so both sides of the test share one scale.
                  this.lerpYZ(this.intersection, _v0, q1, t2, sq1);
                  return this.segmentsCross(t2 * v1.y, t2 * v1.z, t2 * v2.y, t2 * v2.z, this.intersection.y, this.intersection.z, _q1.y, _q1.z);
			case 1:
                  if(q0Inside) {
                     if(q1Inside) {
                        t2 = dq0 * dq1;
                        t0 = -sq1;
                        t1 = sq0;
                        this.lerpXZ(_q1, q1, q2, t0, t1);
                     } else {
                        t2 = dq0 * (dq1 - dq0);
                        sq1 -= sq0;
                        t0 = (d0 - dq0) * dq0;
                        t1 = t2 - sq1 - t0;
                        this.lerpXZ(_q1, q1, q2, t1, t0);
                     }
                  } else {
                     if(!q1Inside) {
                        return false;
                     }

                     t2 = dq1 * (dq1 - dq0);
                     t0 = sq1 - sq0;
                     t1 = (d0 - dq0) * dq1;
                     this.lerpXZ(_q1, q1, q2, t2 - t1, t1 - t0);
                     q1 = q2;
                     sq1 = t0;
                  }

                  this.lerpXZ(this.intersection, _v0, q1, t2, sq1);
                  return this.segmentsCross(t2 * v1.x, t2 * v1.z, t2 * v2.x, t2 * v2.z, this.intersection.x, this.intersection.z, _q1.x, _q1.z);
			case 2:
                  if(q0Inside) {
                     if(q1Inside) {
                        t2 = dq0 * dq1;
                        t0 = -sq1;
                        t1 = sq0;
                        this.lerpXY(_q1, q1, q2, t0, t1);
                     } else {
                        t2 = dq0 * (dq1 - dq0);
                        sq1 -= sq0;
                        t0 = (d0 - dq0) * dq0;
                        t1 = t2 - sq1 - t0;
                        this.lerpXY(_q1, q1, q2, t1, t0);
                     }
                  } else {
                     if(!q1Inside) {
                        return false;
                     }

                     t2 = dq1 * (dq1 - dq0);
                     t0 = sq1 - sq0;
                     t1 = (d0 - dq0) * dq1;
                     this.lerpXY(_q1, q1, q2, t2 - t1, t1 - t0);
                     q1 = q2;
                     sq1 = t0;
                  }

                  this.lerpXY(this.intersection, _v0, q1, t2, sq1);
                  return this.segmentsCross(t2 * v1.x, t2 * v1.y, t2 * v2.x, t2 * v2.y, this.intersection.x, this.intersection.y, _q1.x, _q1.y);
			}
		}
		return false;
	}

	/**
	 * Works with triangle 1's corner at the origin: (x1,y1) and (x2,y2) are its edges, (x3,y3) the
	 * segment start and (x4,y4) its direction. Per edge, a = edge x direction and s = a*cross say
	 * whether the segment's line crosses that edge, and b = a*(start x edge) places the crossing
	 * along the segment, on it when b lies in [0, a*a].
	 */
	private final boolean segmentsCross(double x1, double y1, double x2, double y2,
										double x3, double y3,
										double x4, double y4) {
		final double cross = x3 * y4 - y3 * x4;

		double a1 = x1 * y4 - x4 * y1;
		double b1 = a1 * (y1 * x3 - x1 * y3);
		final double s1 = a1 * cross;

		boolean tritri1_inside;
		boolean tritri2_inside;

		tritri1_inside = !(Math.abs(a1) < 7.450580596923828E-9D) && !(s1 < 0.0D) && !(s1 > a1 * a1);

		double a2 = x2 * y4 - x4 * y2;
		double b2 = a2 * (y2 * x3 - x2 * y3);
		final double s2 = a2 * cross;

		tritri2_inside = !(Math.abs(a2) < 7.450580596923828E-9D) && !(s2 < 0.0D) && !(s2 > a2 * a2);


		// When the line misses one edge from the corner, that edge's a and b are replaced by those
		// of the far edge from (x1,y1) to (x2,y2).
		if(!tritri1_inside)
		{
			if(!tritri2_inside)
			{
				return false;
			}

			a1 -= a2;
			b1 = (x2 - x1) * (y3 - y1) - (x3 - x1) * (y2 - y1);
			b1 *= a1;
		}
		else if(!tritri2_inside)
		{
			a2 = a1 - a2;
			b2 = (x2 - x1) * (y3 - y1) - (x3 - x1) * (y2 - y1);
			b2 *= a2;
		}

		// True when either crossing lies on the segment, or when the crossings fall on opposite
		// sides of it (b1*b2 < 0), which puts the whole segment inside the triangle.
		return !(b1 < 0.0D) && !(b1 > a1 * a1) ||
			!(b2 < 0.0D) && !(b2 > a2 * a2) ||
			b1 * b2 < 0.0D;
	}

	/**
	 * Keeps the two coordinates not chosen by dominantAxis for each corner and edge vector and
	 * compares the flattened triangles.
	 */
	private final boolean intersectProjected(final short axis, final W3Vector v0, final W3Vector v1, final W3Vector v2, final W3Vector q0, final W3Vector q1, final W3Vector q2)
	{
		switch(axis)
		{
		case 0:
			return this.trianglesOverlap2d(v0.y, v0.z, v1.y, v1.z, v2.y, v2.z, q0.y, q0.z, q1.y, q1.z, q2.y, q2.z);
		case 1:
			return this.trianglesOverlap2d(v0.x, v0.z, v1.x, v1.z, v2.x, v2.z, q0.x, q0.z, q1.x, q1.z, q2.x, q2.z);
		case 2:
			return this.trianglesOverlap2d(v0.x, v0.y, v1.x, v1.y, v2.x, v2.y, q0.x, q0.y, q1.x, q1.y, q2.x, q2.y);
		default:
			return false;
		}
	}

	/**
	 * Returns 0, 1 or 2 for the component with the largest absolute value, ties going to the later
	 * axis; N = (3,-5,1) gives 1.
	 */
	private final short dominantAxis(W3Vector N)
	{
		double nx = Math.abs(N.x);
		double ny = Math.abs(N.y);
		double nz = Math.abs(N.z);
		return (nx > ny) ? ((nx > nz) ? (short)0 : (short)2) : ((ny > nz) ? (short)1 : (short)2);
	}

	/**
	 * Writes t0*a + t1*b into the two coordinates of its projection and leaves the third
	 * coordinate of result unchanged.
	 */
	private final void lerpXY(W3Vector result, W3Vector a, W3Vector b, double t0, double t1)
	{
		result.x = t0 * a.x + t1 * b.x;
		result.y = t0 * a.y + t1 * b.y;
	}

	private final void lerpXZ(W3Vector result, W3Vector a, W3Vector b, double t0, double t1)
	{
        result.x = t0 * a.x + t1 * b.x;
        result.z = t0 * a.z + t1 * b.z;
    }

	private final void lerpYZ(W3Vector result, W3Vector a, W3Vector b, double t0, double t1)
	{
        result.z = t0 * a.z + t1 * b.z;
        result.y = t0 * a.y + t1 * b.y;
    }

	/**
	 * (x1,y1) and (x4,y4) are the corners and the other pairs edge vectors from them; moving the
	 * second corner into the first one's frame lets all nine edge pairs be tested as segments,
	 * each third edge being the difference of the other two, starting where the first edge ends.
	 */
	private final boolean trianglesOverlap2d(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, double x5, double y5, double x6, double y6)
	{
		x4 -= x1;
		y4 -= y1;
		double dx4_2 = x4 - x2;
		double dy4_2 = y4 - y2;
		double sx4_5 = x4 + x5;
		double sy4_5 = y4 + y5;
		double dx5_6 = x6 - x5;
		double dy5_6 = y6 - y5;
		double dx2_3 = x3 - x2;
		double dy2_3 = y3 - y2;
		if(this.segmentsIntersect2d(x2, y2, x5, y5, x4, y4))
		{
			return true;
		}
		else if(this.segmentsIntersect2d(x2, y2, x6, y6, x4, y4))
		{
			return true;
		}
		else if(this.segmentsIntersect2d(x2, y2, dx5_6, dy5_6, sx4_5, sy4_5))
		{
			return true;
		}
		else if(this.segmentsIntersect2d(x3, y3, x5, y5, x4, y4))
		{
			return true;
		}
		else if(this.segmentsIntersect2d(x3, y3, x6, y6, x4, y4))
		{
			return true;
		}
		else if(this.segmentsIntersect2d(x3, y3, dx5_6, dy5_6, sx4_5, sy4_5))
		{
			return true;
		}
		else if(this.segmentsIntersect2d(dx2_3, dy2_3, x5, y5, dx4_2, dy4_2))
		{
			return true;
		}
		else if(this.segmentsIntersect2d(dx2_3, dy2_3, x6, y6, dx4_2, dy4_2))
		{
			return true;
		}
		else if(this.segmentsIntersect2d(dx2_3, dy2_3, dx5_6, dy5_6, sx4_5 - x2, sy4_5 - y2))
		{
			return true;
		}
		else
		{
			// no edges cross: check whether one triangle lies inside the other
			double d0 = x2 * y3 - y2 * x3;
			// Scaled barycentric coordinates of triangle 2's corner in triangle 1: both positive
			// with a sum of at most d0*d0 puts it inside.
			double na1 = d0 * (x4 * y3 - y4 * x3);
			double nb1 = d0 * (x2 * y4 - y2 * x4);
			if(na1 > 0.0D && nb1 > 0.0D && !(na1 + nb1 > d0 * d0))
			{
				return true;
			}
			// The same test for triangle 1's corner inside triangle 2, whose offset from triangle
			// 2's corner is the negated (x4,y4).
			double d1 = x5 * y6 - y5 * x6;
			double na2 = -d1 * (x4 * y6 - y4 * x6);
			double nb2 = -d1 * (x5 * y4 - y5 * x4);
			if(na2 > 0.0D && nb2 > 0.0D && !(na2 + nb2 > d1 * d1))
			{
				return true;
			}
			return false;
		}
	}

	/**
	 * Compares the segment from the origin along (x1,y1) with the one from (x3,y3) along (x2,y2);
	 * they meet at parameter d1/d0 on the first and -na/d0 on the second, each checked against
	 * [0,1] in scaled form.
	 */
	private final boolean segmentsIntersect2d(double x1, double y1, double x2, double y2, double x3, double y3)
	{
		double d0 = x1 * y2 - y1 * x2;
		double d1 = x3 * y2 - y3 * x2;
		// Parallel directions can only meet when collinear; then the doubled distance between the
		// midpoints on the larger coordinate of (x1,y1) is compared with the sum of the two
		// lengths on it.
		if(Math.abs(d0) < 7.450580596923828E-9D)
		{
			if(Math.abs(d1) < 7.450580596923828E-9D)
			{
				double nx = Math.abs(x1);
				double ny = Math.abs(y1);
				if(nx > ny)
				{
					return Math.abs(x1 - x2 - 2.0D * x3) < Math.abs(x2) + nx;
				}
				else
				{
					return Math.abs(y1 - y2 - 2.0D * y3) < Math.abs(y2) + ny;
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			double na = x1 * y3 - y1 * x3;
			return !(d1 * d0 < 0.0D) && !(d1 * d0 > d0 * d0) && !(na * -d0 < 0.0D) && !(na * -d0 > d0 * d0);
		}
	}

	private final W3Vector edge1;
	private final W3Vector edge2;
}
