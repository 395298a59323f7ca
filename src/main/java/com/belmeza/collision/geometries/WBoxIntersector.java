package com.belmeza.collision.geometries;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;

/**
 * This class contains methods to detect the overlap between a
 * {@link com.belmeza.collision.geometries.WBox Box} objects
 * and other objects.
 */
public class WBoxIntersector extends WGeometryIntersector {

	private static WHMatrix boxInverseTransform;
	private static WRMatrix rotationMatrix;
	private static W3Vector centerDelta;
	private static W3Vector scratchV0;
	private static W3Vector scratchV1;
	private static W3Vector scratchV2;

	/**
	 * Checks the overlap of a pair of boxes using the separating axis test.
	 * @param box1
	 * @param box2
	 * @return 0 if the two boxes overlap, 1 if they don't overlap or -1 if
	 *         <code>box1</code> contains <code>box2</code>
	 */
	public static int contains(WBox box1, WBox box2) {
		// The scratch objects are static and shared by every overload, so these methods are not
		// reentrant and must not run on two threads at once.
		if (centerDelta == null) {
			centerDelta = new W3Vector();
		}
		if (rotationMatrix == null) {
			rotationMatrix = new WRMatrix();
		}

		// storing reference to obtain performance
		WHMatrix t1 = box1.transform;
		WHMatrix t2 = box2.transform;

		// storing rotation matrix inverse for this operation
		t1.getRotationMatrix(rotationMatrix);
		rotationMatrix.invert();

		// obtaining relative position in "origin's reference frame"
		centerDelta.setValues(t2.m03 - t1.m03, t2.m13 - t1.m13, t2.m23
				- t1.m23);

		// transforming in origin reference frame
		rotationMatrix.rotate(centerDelta);

		// obtaining the matrix to convert
		// from t2's local coordinates to t1's local coordinates
		multiplyInPlace(rotationMatrix, t2);

		// storing half lengths
		double h0 = box1.x;
		double h1 = box1.y;
		double h2 = box1.z;
		double g0 = box2.x;
		double g1 = box2.y;
		double g2 = box2.z;

		// storing centers
		W3Vector d = centerDelta;

		// abs(matrix of rotation)
		// first axis of box1
		float a00 = (float) Math.abs(rotationMatrix.m00);
		// A cosine near 1 means box1's x axis and box2's x axis are parallel; the cross-product
		// axes then degenerate, so separation is checked on face axes first with exact extents.
		if (a00 > 1f - 1e-5f) {
			// faces line up

			// calc distance for this set of axis
			if (Math.abs(d.x) > h0 + g0) {
				return NONE;
			}

			// check for confirming intersection from other axis
			float a11 = (float) Math.abs(rotationMatrix.m11);
			if (a11 > 1f - 1e-5f) {

				// calc distance for this set of parallel axes
				if (Math.abs(d.y) > h1 + g1 || Math.abs(d.z) > h2 + g2) {
					return NONE;
				}

			}
			float a12 = (float) Math.abs(rotationMatrix.m12);
			if (a12 > 1f - 1e-5f) {

				// calc distance for this set of parallel axes
				if (Math.abs(d.y) > h1 + g2 || Math.abs(d.z) > h2 + g1) {
					return NONE;
				}

			}

			// check nonparallel axes for confirmation of intersection
			if (Math.abs(d.y) > h1 + g1 * a11 + g2 * a12
					|| Math.abs(d.z) > h2 + g1 * a12 + g2 * a11
					|| Math.abs(d.y * rotationMatrix.m11 + d.z
							* rotationMatrix.m21) > g1 + h1 * a11 + h2 * a12
					|| Math.abs(d.y * rotationMatrix.m12 + d.z
							* rotationMatrix.m22) > g2 + h1 * a12 + h2 * a11) {
				return NONE;
			}
		}

		// second axis of box1
		float a11 = (float) Math.abs(rotationMatrix.m11);
		if (a11 > 1f - 1e-5f) {

			// calc distance for this set of parallel axes
			if (Math.abs(d.y) > h1 + g1) {
				return NONE;
			}

			float a20 = (float) Math.abs(rotationMatrix.m20);
			if (a20 > 1f - 1e-5f) {

				// calc distance for this set of parallel axes

				if (Math.abs(d.z) > h2 + g0 || Math.abs(d.x) > h0 + g2) {
					return NONE;
				}

			}

			// check nonparallel axes for confirmation of intersection
			if (Math.abs(d.x) > h0 + g0 * a00 + g2 * a20
					|| Math.abs(d.z) > h2 + g0 * a20 + g2 * a00
					|| Math.abs(d.x * rotationMatrix.m00 + d.z
							* rotationMatrix.m20) > g0 + h0 * a00 + h2 * a20
					|| Math.abs(d.x * rotationMatrix.m02 + d.z
							* rotationMatrix.m22) > g2 + h0 * a20 + h2 * a00) {
				return NONE;
			}
		}

		// third axis of box1
		float a22 = (float) Math.abs(rotationMatrix.m22);
		if (a22 > 1f - 1e-5f) {

			// calc distance for this set of parallel axes
			if (Math.abs(d.z) > h2 + g2) {
				return NONE;
			}

			float a01 = (float) Math.abs(rotationMatrix.m01);
			if (a01 > 1f - 1e-5f) {

				// calc distance for this set of parallel axes
				if (Math.abs(d.x) > h0 + g1 || Math.abs(d.y) > h1 + g0) {
					return NONE;
				}

			}

			// check nonparallel axes for confirmation of intersection
			if (Math.abs(d.x) > h0 + g0 * a00 + g1 * a01
					|| Math.abs(d.y) > h1 + g0 * a01 + g1 * a11
					|| Math.abs(d.x * rotationMatrix.m00 + d.y
							* rotationMatrix.m10) > g0 + h0 * a11 + h1 * a01
					|| Math.abs(d.x * rotationMatrix.m01 + d.y
							* rotationMatrix.m11) > g1 + h0 * a01 + h1 * a00) {
				return NONE;
			}
		}

		float a20 = (float) Math.abs(rotationMatrix.m20);

		if (a20 > 1f - 1e-5f) {

			// calc distance for this set of parallel axes
			if (Math.abs(d.z) > h2 + g0) {
				return NONE;
			}

			float a01 = (float) Math.abs(rotationMatrix.m01);
			if (a01 > 1f - 1e-5f) {

				// calc distance for this set of parallel axes
				if (Math.abs(d.y) > h1 + g2 || Math.abs(d.x) > h0 + g1) {
					return NONE;
				}

			}

			// check nonparallel axes for confirmation of intersection
			if (Math.abs(d.x) > h0 + g1 * a01 + g2 * a11
					|| Math.abs(d.y) > h1 + g1 * a11 + g2 * a01
					|| Math.abs(d.x * rotationMatrix.m01 + d.y
							* rotationMatrix.m11) > g1 + h0 * a01 + h1 * a11
					|| Math.abs(d.x * rotationMatrix.m02 + d.y
							* rotationMatrix.m12) > g2 + h0 * a11 + h1 * a01) {
				return NONE;
			}
		}

		float a02 = (float) Math.abs(rotationMatrix.m02);

		if (a02 > 1f - 1e-5f) {

			// calc distance for this set of parallel axes
			if (Math.abs(d.x) > h0 + g2) {
				return NONE;
			}

			float a10 = (float) Math.abs(rotationMatrix.m10);

			if (a10 > 1f - 1e-5f) {

				// calc distance for this set of parallel axes
				if (Math.abs(d.y) > h1 + g0 || Math.abs(d.z) > h2 + g1) {
					return NONE;
				}

			}

			// check nonparallel axes for confirmation of intersection
			if (Math.abs(d.y) > h1 + g0 * a10 + g1 * a11
					|| Math.abs(d.z) > h2 + g0 * a11 + g1 * a10
					|| Math.abs(d.y * rotationMatrix.m10 + d.z
							* rotationMatrix.m20) > g0 + h1 * a10 + h2 * a11
					|| Math.abs(d.y * rotationMatrix.m11 + d.z
							* rotationMatrix.m21) > g1 + h1 * a11 + h2 * a10) {
				return NONE;
			}
		}

		float a10 = (float) Math.abs(rotationMatrix.m10);

		if (a10 > 1f - 1e-5f) {

			// calc distance for this set of parallel axes
			if (Math.abs(d.y) > h1 + g0) {
				return NONE;
			}
			if (Math.abs(d.x) > h0 + g1 * a22 + g2 * a02
					|| Math.abs(d.z) > h2 + g1 * a02 + g2 * a22
					|| Math.abs(d.x * rotationMatrix.m01 + d.z
							* rotationMatrix.m21) > g1 + h0 * a22 + h2 * a02
					|| Math.abs(d.x * rotationMatrix.m02 + d.z
							* rotationMatrix.m22) > g2 + h0 * a02 + h2 * a22) {
				return NONE;
			}
		}

		float a12 = (float) Math.abs(rotationMatrix.m12);

		if (a12 > 1f - 1e-5f) {

			// calc distance for this set of parallel axes
			if (Math.abs(d.y) > h1 + g2) {
				return NONE;
			}

			if (Math.abs(d.x) > h0 + g0 * a00 + g1 * a20
					|| Math.abs(d.z) > h2 + g0 * a20 + g1 * a00
					|| Math.abs(d.x * rotationMatrix.m00 + d.z
							* rotationMatrix.m20) > g0 + h0 * a00 + h2 * a20
					|| Math.abs(d.x * rotationMatrix.m01 + d.z
							* rotationMatrix.m21) > g1 + h0 * a20 + h2 * a00) {
				return NONE;
			}
		}

		float a01 = (float) Math.abs(rotationMatrix.m01);
		if (a01 > 1f - 1e-5f) {

			// calc distance for this set of parallel axes
			if (Math.abs(d.x) > h0 + g1) {
				return NONE;
			}

			if (Math.abs(d.y) > h1 + g0 * a10 + g2 * a12
					|| Math.abs(d.z) > h2 + g0 * a20 + g2 * a22
					|| Math.abs(d.y * rotationMatrix.m10 + d.z
							* rotationMatrix.m20) > g0 + h1 * a10 + h2 * a20
					|| Math.abs(d.y * rotationMatrix.m12 + d.z
							* rotationMatrix.m22) > g2 + h1 * a12 + h2 * a22) {
				return NONE;
			}
		}

		float a21 = (float) Math.abs(rotationMatrix.m21);
		if (a21 > 1f - 1e-5f) {

			// calc distance for this set of parallel axes
			if (Math.abs(d.z) > h2 + g1) {
				return NONE;
			}

			if (Math.abs(d.x) > h0 + g0 * a00 + g2 * a02
					|| Math.abs(d.y) > h1 + g0 * a10 + g2 * a12
					|| Math.abs(d.x * rotationMatrix.m00 + d.y
							* rotationMatrix.m10) > g0 + h0 * a00 + h1 * a10
					|| Math.abs(d.x * rotationMatrix.m02 + d.y
							* rotationMatrix.m12) > g2 + h0 * a02 + h1 * a12) {
				return NONE;
			}
		}

		// The small bias on each |r_ij| widens every projected radius so that near-parallel edge
		// pairs, whose cross products are almost zero, do not report a false separation from
		// rounding.
		float anAdjustment = 0.00001f;

		a00 += anAdjustment;
		a01 += anAdjustment;
		a02 += anAdjustment;
		a10 += anAdjustment;
		a11 += anAdjustment;
		a12 += anAdjustment;
		a20 += anAdjustment;
		a21 += anAdjustment;
		a22 += anAdjustment;

		// check all the remaining axes
		if (Math.abs(d.x) > h0 + g0 * a00 + g1 * a01 + g2 * a02
				|| Math.abs(d.y) > h1 + g0 * a10 + g1 * a11 + g2 * a12
				|| Math.abs(d.z) > h2 + g0 * a20 + g1 * a21 + g2 * a22) {
			return NONE;
		}

		// Face axes of box2: the center offset projected onto box2's columns against g plus box1's
		// projected extent.
		if (Math.abs(d.x * rotationMatrix.m00 + d.y * rotationMatrix.m10 + d.z
				* rotationMatrix.m20) > g0 + h0 * a00 + h1 * a10 + h2 * a20) {
			return NONE;
		}

		if (Math.abs(d.x * rotationMatrix.m01 + d.y * rotationMatrix.m11 + d.z
				* rotationMatrix.m21) > g1 + h0 * a01 + h1 * a11 + h2 * a21) {
			return NONE;
		}

		if (Math.abs(d.x * rotationMatrix.m02 + d.y * rotationMatrix.m12 + d.z
				* rotationMatrix.m22) > g2 + h0 * a02 + h1 * a12 + h2 * a22) {
			return NONE;
		}

		// The nine edge-edge cross-product axes; each compares the offset projected on axis_i x
		// axis_j with the sum of both boxes' projected radii.
		if (Math.abs(d.z * rotationMatrix.m10 - d.y * rotationMatrix.m20) > h1
				* a20 + h2 * a10 + g1 * a02 + g2 * a01) {
			return NONE;
		}

		if (Math.abs(d.z * rotationMatrix.m11 - d.y * rotationMatrix.m21) > h1
				* a21 + h2 * a11 + g0 * a02 + g2 * a00) {
			return NONE;
		}

		if (Math.abs(d.z * rotationMatrix.m12 - d.y * rotationMatrix.m22) > h1
				* a22 + h2 * a12 + g0 * a01 + g1 * a00) {
			return NONE;
		}

		if (Math.abs(d.x * rotationMatrix.m20 - d.z * rotationMatrix.m00) > h0
				* a20 + h2 * a00 + g1 * a12 + g2 * a11) {
			return NONE;
		}

		if (Math.abs(d.x * rotationMatrix.m21 - d.z * rotationMatrix.m01) > h0
				* a21 + h2 * a01 + g0 * a12 + g2 * a10) {
			return NONE;
		}

		if (Math.abs(d.x * rotationMatrix.m22 - d.z * rotationMatrix.m02) > h0
				* a22 + h2 * a02 + g0 * a11 + g1 * a10) {
			return NONE;
		}

		if (Math.abs(d.y * rotationMatrix.m00 - d.x * rotationMatrix.m10) > h0
				* a10 + h1 * a00 + g1 * a22 + g2 * a21) {
			return NONE;
		}

		if (Math.abs(d.y * rotationMatrix.m01 - d.x * rotationMatrix.m11) > h0
				* a11 + h1 * a01 + g0 * a22 + g2 * a20) {
			return NONE;
		}

		if (Math.abs(d.y * rotationMatrix.m02 - d.x * rotationMatrix.m12) > h0
				* a12 + h1 * a02 + g0 * a21 + g1 * a20) {
			return NONE;
		}

		// no separating axis found

		// verifying whether box2 lies inside box1
		return classifyCornersInside(box1, box2);
	}

	/**
	 * Checks wether a {@link com.belmeza.collision.geometries.WBox Box} and
	 * a {@link com.belmeza.collision.geometries.WSphere Sphere} overlap.
	 * @param box
	 * @param sphere
	 * @return -1 if <code>box</code> contains <code>sphere</code>, 0 if they
	 *         overlap, 1 otherwise.
	 */
	public static int contains(WBox box, WSphere sphere) {
		WHMatrix tre = box.transform;
		WHMatrix tra = sphere.transform;
		double rad = sphere.radius;
		double hx = box.x;
		double hy = box.y;
		double hz = box.z;

		double xa = tra.m03 - tre.m03;
		double ya = tra.m13 - tre.m13;
		double za = tra.m23 - tre.m23;

		// The sphere center offset is multiplied by the transpose of the box rotation, giving its
		// position in the box's local frame; this equals the inverse only for orthonormal
		// rotations.
		double xr = xa * tre.m00 + ya * tre.m10 + za * tre.m20;
		double yr = xa * tre.m01 + ya * tre.m11 + za * tre.m21;
		double zr = xa * tre.m02 + ya * tre.m12 + za * tre.m22;

		// The sphere is contained only when its center is at least radius plus gap away from every
		// face on all three axes.
		if (xr > -hx + rad + gap && xr < hx - rad - gap && yr > -hy + rad + gap
				&& yr < hy - rad - gap && zr > -hz + rad + gap
				&& zr < hz - rad - gap) {
			return CONTAINS;
		}

		double dist = 0;

		// Squared distance from the center to the box: each axis adds the overshoot beyond the
		// face, or zero inside the slab, as computed by gapOffset.
		double aux = gapOffset(xr, hx);
		dist += aux * aux;

		aux = gapOffset(yr, hy);
		dist += aux * aux;

		aux = gapOffset(zr, hz);
		dist += aux * aux;

		// Compares squared distance with squared radius, so the gap tolerance here applies to
		// squared units.
		if ((dist - rad * rad) < gap) {
			return INTERSECTS;
		}

		return NONE;
	}

	/**
	 * <code>predicate</code> that checks wether <code>capsule</code> and
	 * <code>box</code> overlap.
	 * @param box
	 * @param capsule
	 * @return -1 if <code>box</code> contains <code>capsule</code>, 0 if they
	 *         overlap, 1 otherwise.
	 **/
	public static int contains(WBox box, WCapsule capsule) {
		if (centerDelta == null) {
			centerDelta = new W3Vector();
		}
		if (rotationMatrix == null) {
			rotationMatrix = new WRMatrix();
		}
		if (scratchV0 == null) {
			scratchV0 = new W3Vector();
		}

		WHMatrix t1 = box.transform;
		WHMatrix t2 = capsule.transform;

		t1.getRotationMatrix(rotationMatrix);
		rotationMatrix.invert();

		// obtaining relative position in "box's reference frame"
		centerDelta.setValues(t2.m03 - t1.m03, t2.m13 - t1.m13,
				t2.m23 - t1.m23);

		// transforming in origin reference frame
		rotationMatrix.rotate(centerDelta);

		// obtaining the matrix to convert from t2's local coordinates to t1's
		// local coordinates
		multiplyInPlace(rotationMatrix, t2);

		scratchV0.setToZeros();

		double r = capsule.radius;

		double hx = box.x;
		double hy = box.y;
		double hz = box.z;

		// Capsule end points expressed in the box frame, built from the relative offset and
		// rotation just computed.
		W3Vector sph0 = capsule.getAVector(centerDelta, rotationMatrix);
		W3Vector sph1 = capsule.getBVector(centerDelta, rotationMatrix);

		// calc the bounding box of the line segment
		double minx = Math.min(sph0.x, sph1.x);
		double maxx = Math.max(sph0.x, sph1.x);
		double miny = Math.min(sph0.y, sph1.y);
		double maxy = Math.max(sph0.y, sph1.y);
		double minz = Math.min(sph0.z, sph1.z);
		double maxz = Math.max(sph0.z, sph1.z);

		// classifying the segment's extent against the box on each axis,
		// taking the capsule radius into account
		int resX = classifyInterval(minx, maxx, -hx, hx, r);
		int resY = classifyInterval(miny, maxy, -hy, hy, r);
		int resZ = classifyInterval(minz, maxz, -hz, hz, r);

		// Containment requires the segment, inflated by the radius, to fit inside on every axis;
		// any single INTERSECTS or NONE falls through to the distance test.
		if (resX == CONTAINS
				&& resY == CONTAINS
				&& resZ == CONTAINS) {
			return CONTAINS;
		}

		closestPointOnSegment(scratchV0, sph0, sph1, scratchV0);
		clampToBox(scratchV0, hx, hy, hz, centerDelta);
		double sqDist = squaredDistanceToSegment(centerDelta, sph0, sph1);
		// The tolerance gap, 2^-16, is added to r squared so touching counts as overlap.
		double allowedGap = r * r + gap;

		return sqDist > allowedGap ? NONE : INTERSECTS;
	}

	public static int contains(WBox box, WTriMesh mesh) {
		mesh.conditionalTransform();
		WVertex[] vertices = mesh.vertices;
		// The mesh is contained only if every vertex is inside the box; the loop stops at the
		// first vertex outside.
		boolean contains = true;
		int i = 0;
		int l = vertices.length;
		while (i < l && contains) {
			contains = contains && box.isPointInside(vertices[i]);
			i++;
		}
		if (contains) {
			return CONTAINS;
		} else {
			// Not every vertex is inside, so the result is INTERSECTS on any triangle overlap and
			// NONE when none touches.
			if (intersectsAnyTriangle(box, mesh.faces)) {
				return INTERSECTS;
			}
			return NONE;
		}
	}

	private static int classifyInterval(double min, double max, double lower,
			double upper, double radius) {
		// Interval [min,max] tested against [lower,upper] widened by radius with a 2^-16
		// tolerance; for lower=-1, upper=1, radius=0.2, [-0.5,0.5] gives CONTAINS.
		if (min < lower + radius - gap) {
			if (max > lower - radius + gap)
				return INTERSECTS;
			else
				return NONE;
		} else if (min < upper + radius - gap) {
			if (max < upper - radius - gap)
				return CONTAINS;
			else
				return INTERSECTS;
		} else {
			return NONE;
		}
	};

	private static void closestPointOnSegment(W3Vector p, W3Vector a,
			W3Vector b, W3Vector result) {
		// vector AB
		double abx = b.x - a.x;
		double aby = b.y - a.y;
		double abz = b.z - a.z;

		// parametrized segment function: P(t) = A + t * AB, t in [0,1]
		// t = (PA . AB) / (AB . AB)
		double patds = (p.x - a.x) * abx + (p.y - a.y) * aby + (p.z - a.z)
				* abz;
		// A segment with equal end points makes the divisor zero; t is then taken as 0 so the
		// result is the end point A.
		double abSquared = abx * abx + aby * aby + abz * abz;
		double t = abSquared > 0 ? patds / abSquared : 0;

		// getting flat if near a vertex
		if (t < gap) {
			t = 0;
		}
		if (t > 1 - gap) {
			t = 1;
		}

		result.setValues(a.x + abx * t, a.y + aby * t, a.z + abz * t);

	}

	private static void clampToBox(W3Vector v, double hx, double hy, double hz,
			W3Vector result) {
		result.setValues(Math.min(Math.max(v.x, -hx), hx), Math.min(Math.max(
				v.y, -hy), hy), Math.min(Math.max(v.z, -hz), hz));
	}

	private static double squaredDistanceToSegment(W3Vector p, W3Vector a,
			W3Vector b) {
		double abx = b.x - a.x;
		double aby = b.y - a.y;
		double abz = b.z - a.z;

		double apx = p.x - a.x;
		double apy = p.y - a.y;
		double apz = p.z - a.z;

		double apab = apx * abx + apy * aby + apz * abz;

		double distanceSquared;
		// A projection of AP onto AB below zero places the nearest point at A; above |AB| squared
		// places it at B.
		if (apab < gap) {
			// closer to a
			distanceSquared = apx * apx + apy * apy + apz * apz;
		} else {
			double bpx = p.x - b.x;
			double bpy = p.y - b.y;
			double bpz = p.z - b.z;
			double abSquared = abx * abx + aby * aby + abz * abz;

			if (apab > abSquared - gap) {
				// closer to b
				distanceSquared = bpx * bpx + bpy * bpy + bpz * bpz;
			} else {
				// Interior case: squared distance to the line is |AP|^2 minus (AP.AB)^2/|AB|^2;
				// for AP=(1,1,0), AB=(2,0,0) this is 2 - 4/4 = 1.
				double aPartOfPA = apab * apab / abSquared;
				distanceSquared = apx * apx + apy * apy + apz * apz
						- aPartOfPA;
			}
		}

		return distanceSquared;
	}

	private static boolean intersectsAnyTriangle(WBox box, WTriangle[] triangles) {
		if (boxInverseTransform == null) {
			boxInverseTransform = new WHMatrix();
		}

		if (scratchV0 == null) {
			scratchV0 = new W3Vector();
		}

		if (scratchV1 == null) {
			scratchV1 = new W3Vector();
		}

		if (scratchV2 == null) {
			scratchV2 = new W3Vector();
		}

		boolean intersect = false;

		// Inverting once lets every triangle vertex be moved into the box frame, where the box is
		// centered at the origin and axis aligned.
		boxInverseTransform.setValues(box.transform);
		boxInverseTransform.invert();

		int i = 0;
		int l = triangles.length;
		while (!intersect && i < l) {
			intersect = intersect
					|| triangleIntersectsBox(box, triangles[i],
							boxInverseTransform);
			i++;
		}

		return intersect;
	}

	private static boolean triangleIntersectsBox(WBox box,
			WTriangle triangle, WHMatrix invertedBoxTransform) {
		// Vertices go into the shared scratch vectors, which the callers allocate before this
		// runs.
		scratchV0.transform(invertedBoxTransform, triangle.v0);
		scratchV1.transform(invertedBoxTransform, triangle.v1);
		scratchV2.transform(invertedBoxTransform, triangle.v2);

		W3Vector v0 = scratchV0;
		W3Vector v1 = scratchV1;
		W3Vector v2 = scratchV2;

		double ex;
		double ey;
		double ez;

		ex = v1.x - v0.x;
		ey = v1.y - v0.y;
		ez = v1.z - v0.z;

		// Edge cross box-axis tests: each helper projects two vertices onto the cross of an edge
		// with one box axis and compares against the box's projected radius.
		if (isSeparatedAlongX(box, ez, ey, v0, v2)) {
			return false;
		}

		if (isSeparatedAlongY(box, -ez, -ex, v0, v2)) {
			return false;
		}

		if (isSeparatedAlongZ(box, ey, ex, v1, v2)) {
			return false;
		}

		ex = v2.x - v1.x;
		ey = v2.y - v1.y;
		ez = v2.z - v1.z;

		if (isSeparatedAlongX(box, ez, ey, v0, v2)) {
			return false;
		}

		if (isSeparatedAlongY(box, -ez, -ex, v0, v2)) {
			return false;
		}

		if (isSeparatedAlongZ(box, ey, ex, v0, v1)) {
			return false;
		}

		ex = v0.x - v2.x;
		ey = v0.y - v2.y;
		ez = v0.z - v2.z;

		if (isSeparatedAlongX(box, ez, ey, v0, v1)) {
			return false;
		}

		if (isSeparatedAlongY(box, -ez, -ex, v0, v1)) {
			return false;
		}

		if (isSeparatedAlongZ(box, ey, ex, v1, v2)) {
			return false;
		}

		// Box face axes: the triangle's extent on each local axis must reach into [-h, h].
		double minX = Math.min(v0.x, v1.x);
		minX = Math.min(minX, v2.x);
		if (minX > box.x) {
			return false;
		}
		double maxX = Math.max(v0.x, v1.x);
		maxX = Math.max(maxX, v2.x);
		if (maxX < -box.x) {
			return false;
		}

		double minY = Math.min(v0.y, v1.y);
		minY = Math.min(minY, v2.y);
		if (minY > box.y) {
			return false;
		}
		double maxY = Math.max(v0.y, v1.y);
		maxY = Math.max(maxY, v2.y);
		if (maxY < -box.y) {
			return false;
		}

		double minZ = Math.min(v0.z, v1.z);
		minZ = Math.min(minZ, v2.z);
		if (minZ > box.z) {
			return false;
		}
		double maxZ = Math.max(v0.z, v1.z);
		maxZ = Math.max(maxZ, v2.z);
		if (maxZ < -box.z) {
			return false;
		}

		// scratchV1 is reused for the normal after its vertex role in the tests above is finished.
		triangle.plane.getNormalVersor(scratchV1);
		// Last test: the triangle plane itself, with offset -n.v0 so that the plane is n.x + p =
		// 0.
		invertedBoxTransform.transform(scratchV1);

		if (isPlaneSeparating(box, scratchV1, -scratchV1.scalar(v0))) {
			return false;
		}

		return true;
	}

	private static boolean isSeparatedAlongX(WBox box, double ey, double ez,
			W3Vector v0, W3Vector v2) {
		double pmin = 0;
		double pmax = 0;
		double min;
		double max;
		double p0 = ey * v0.y - ez * v0.z;
		double p2 = ey * v2.y - ez * v2.z;
		if (p0 - p2 < 0) {
			min = p0;
			max = p2;
		} else {
			min = p2;
			max = p0;
		}
		double rad = Math.abs(ey) * box.y + Math.abs(ez) * box.z;
		// The box projects onto [-rad, rad] around the origin, so pmin and pmax are zero;
		// separated when the triangle interval lies fully beyond either end.
		return min - rad > pmax || max + rad < pmin;
	}

	private static boolean isSeparatedAlongY(WBox box, double ex, double ez,
			W3Vector v0, W3Vector v2) {
		double pmin = 0;
		double pmax = 0;
		double min;
		double max;
		double p0 = ex * v0.x - ez * v0.z;
		double p2 = ex * v2.x - ez * v2.z;
		if (p0 - p2 < 0) {
			min = p0;
			max = p2;
		} else {
			min = p2;
			max = p0;
		}

		double rad = Math.abs(ex) * box.x + Math.abs(ez) * box.z;
		return min - rad > pmax || max + rad < pmin;
	}

	private static boolean isSeparatedAlongZ(WBox box, double ex, double ey,
			W3Vector v1, W3Vector v2) {
		double pmin = 0;
		double pmax = 0;
		double min;
		double max;
		double p1 = ex * v1.x - ey * v1.y;
		double p2 = ex * v2.x - ey * v2.y;
		if (p1 - p2 < 0) {
			min = p1;
			max = p2;
		} else {
			min = p2;
			max = p1;
		}

		double rad = Math.abs(ex) * box.x + Math.abs(ey) * box.y;
		return min - rad > pmax || max + rad < pmin;
	}

	private static boolean isPlaneSeparating(WBox box, W3Vector normal, double p) {
		// box corner with the smallest projection on the normal
		double vminX = normal.x > 0 ? -box.x : box.x;
		double vminY = normal.y > 0 ? -box.y : box.y;
		double vminZ = normal.z > 0 ? -box.z : box.z;

		if (normal.x * vminX + normal.y * vminY + normal.z * vminZ + p > 0) {
			return true;
		}

		// Compares the largest projection, the negated minimum, with the offset; the box is
		// separated when that corner is also below the plane.
		if (-(normal.x * vminX + normal.y * vminY + normal.z * vminZ) + p >= 0) {
			return false;
		}

		return true;
	}

	private static int classifyCornersInside(WBox box1, WBox box2) {
		WHMatrix m = box2.transform;
		double hx = box2.x;
		double hy = box2.y;
		double hz = box2.z;

		// Box2's half axes scaled into world space; corners are the center plus or minus each,
		// giving the eight sign combinations below.
		double dxx = m.m00 * hx;
		double dxy = m.m10 * hx;
		double dxz = m.m20 * hx;
		double dyx = m.m01 * hy;
		double dyy = m.m11 * hy;
		double dyz = m.m21 * hy;
		double dzx = m.m02 * hz;
		double dzy = m.m12 * hz;
		double dzz = m.m22 * hz;

		double mx = m.m03;
		double my = m.m13;
		double mz = m.m23;

		boolean containsP1 = box1.isPointInside(mx + dxx + dyx + dzx, my + dxy
				+ dyy + dzy, mz + dxz + dyz + dzz);
		// Each check runs only if every earlier corner was inside, so the first corner outside
		// stops further point tests.
		boolean containsN1 = containsP1 && box1.isPointInside(mx + dxx + dyx - dzx, my + dxy
				+ dyy - dzy, mz + dxz + dyz - dzz);
		boolean containsP2 = containsN1 && box1.isPointInside(mx + dxx - dyx + dzx, my + dxy
				- dyy + dzy, mz + dxz - dyz + dzz);
		boolean containsN2 = containsP2 && box1.isPointInside(mx + dxx - dyx - dzx, my + dxy
				- dyy - dzy, mz + dxz - dyz - dzz);
		boolean containsP3 = containsN2 && box1.isPointInside(mx - dxx + dyx + dzx, my - dxy
				+ dyy + dzy, mz - dxz + dyz + dzz);
		boolean containsN3 = containsP3 && box1.isPointInside(mx - dxx + dyx - dzx, my - dxy
				+ dyy - dzy, mz - dxz + dyz - dzz);
		boolean containsP4 = containsN3 && box1.isPointInside(mx - dxx - dyx + dzx, my - dxy
				- dyy + dzy, mz - dxz - dyz + dzz);
		boolean containsN4 = containsP4 && box1.isPointInside(mx - dxx - dyx - dzx, my - dxy
				- dyy - dzy, mz - dxz - dyz - dzz);

		if (containsP1 && containsN1 && containsP2 && containsN2 && containsP3
				&& containsN3 && containsP4 && containsN4)
			return CONTAINS;
		else
			return INTERSECTS;
	}

	private static double gapOffset(double d, double h) {
		// Returns the signed distance beyond the face at -h or h, or zero when d is within the
		// slab widened by gap.
		if (d + h < -gap) {
			return d + h;
		}
		if (d - h > gap) {
			return d - h;
		}

		return 0;
	}

	private static void multiplyInPlace(WRMatrix matrix, WHMatrix transform) {
		// Products go into locals first because matrix is both an operand and the destination;
		// writing entries during the sums would corrupt later terms.
		double a00 = matrix.m00 * transform.m00 + matrix.m01
				* transform.m10 + matrix.m02 * transform.m20;
		double a01 = matrix.m00 * transform.m01 + matrix.m01
				* transform.m11 + matrix.m02 * transform.m21;
		double a02 = matrix.m00 * transform.m02 + matrix.m01
				* transform.m12 + matrix.m02 * transform.m22;

		double a10 = matrix.m10 * transform.m00 + matrix.m11
				* transform.m10 + matrix.m12 * transform.m20;
		double a11 = matrix.m10 * transform.m01 + matrix.m11
				* transform.m11 + matrix.m12 * transform.m21;
		double a12 = matrix.m10 * transform.m02 + matrix.m11
				* transform.m12 + matrix.m12 * transform.m22;

		double a20 = matrix.m20 * transform.m00 + matrix.m21
				* transform.m10 + matrix.m22 * transform.m20;
		double a21 = matrix.m20 * transform.m01 + matrix.m21
				* transform.m11 + matrix.m22 * transform.m21;
		double a22 = matrix.m20 * transform.m02 + matrix.m21
				* transform.m12 + matrix.m22 * transform.m22;

		matrix.m00 = a00;
		matrix.m01 = a01;
		matrix.m02 = a02;

		matrix.m10 = a10;
		matrix.m11 = a11;
		matrix.m12 = a12;

		matrix.m20 = a20;
		matrix.m21 = a21;
		matrix.m22 = a22;
	}

}
