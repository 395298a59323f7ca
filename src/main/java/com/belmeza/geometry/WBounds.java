/*
 * Keeps an axis-aligned box as six public min/max doubles and grows it from single points, raw xyz
 * float arrays, other boxes, or a box mapped through a WHMatrix. A fresh box starts inverted, so
 * the first point given to any update sets both its min and max, and each later update can only
 * widen it. overlaps tests two boxes axis by axis with a small tolerance, so boxes that merely
 * touch do not count.
 */
package com.belmeza.geometry;

import com.belmeza.matrix.WHMatrix;

public class WBounds {

	public double xmin, xmax;
	public double ymin, ymax;
	public double zmin, zmax;

	/**
	 * Construct empty bounds
	 */
	public WBounds() {
		reset();
	}

	/**
	 * Copy
	 * @param b
	 */
	public WBounds(WBounds b) {
		set(b);
	}
	
	/**
	 * Update existing inner bounds with given one and transform matrix.
	 * 
	 * @param b
	 * @param m
	 */
	public void update(final WBounds b, final WHMatrix m) {

		// Half extents and center of b; each output axis then gets center = matrix row dotted with
		// (xc, yc, zc) plus the translation entry, and half extent = sum of |row entries| times
		// the half extents. Only the first three matrix rows are read. Example: b = [0,2] on every
		// axis and row 0 = (0, -1, 0, 0) give size = 1, pos = -1, so x grows to cover [-2, 0].
		double xm = (b.xmax - b.xmin) * 0.5;
		double ym = (b.ymax - b.ymin) * 0.5;
		double zm = (b.zmax - b.zmin) * 0.5;

		double xc = (b.xmax + b.xmin) * 0.5;
		double yc = (b.ymax + b.ymin) * 0.5;
		double zc = (b.zmax + b.zmin) * 0.5;

		double size = Math.abs(m.m00) * xm + Math.abs(m.m01) * ym + Math.abs(m.m02) * zm;
		double pos = xc * m.m00 + yc * m.m01 + zc * m.m02 + m.m03;
		if (pos - size < xmin) {
			xmin = pos - size;
		}
		if (pos + size > xmax) {
			xmax = pos + size;
		}
		size = Math.abs(m.m10) * xm + Math.abs(m.m11) * ym + Math.abs(m.m12) * zm;
		pos = xc * m.m10 + yc * m.m11 + zc * m.m12 + m.m13;
		if (pos - size < ymin) {
			ymin = pos - size;
		}
		if (pos + size > ymax) {
			ymax = pos + size;
		}
		size = Math.abs(m.m20) * xm + Math.abs(m.m21) * ym + Math.abs(m.m22) * zm;
		pos = xc * m.m20 + yc * m.m21 + zc * m.m22 + m.m23;
		if (pos - size < zmin) {
			zmin = pos - size;
		}
		if (pos + size > zmax) {
			zmax = pos + size;
		}
	}

	public void update(final WBounds b) {
		if (b.xmin < xmin) {
			xmin = b.xmin;
		}
		if (b.ymin < ymin) {
			ymin = b.ymin;
		}
		if (b.zmin < zmin) {
			zmin = b.zmin;
		}
		if (b.xmax > xmax) {
			xmax = b.xmax;
		}
		if (b.ymax > ymax) {
			ymax = b.ymax;
		}
		if (b.zmax > zmax) {
			zmax = b.zmax;
		}
	}	
	
	public void update(final double x, final double y, final double z) {
		if (x < xmin) {
			xmin = x;
		}
		if (y < ymin) {
			ymin = y;
		}
		if (z < zmin) {
			zmin = z;
		}
		if (x > xmax) {
			xmax = x;
		}
		if (y > ymax) {
			ymax = y;
		}
		if (z > zmax) {
			zmax = z;
		}
	}

	/**
	 * Update fields from raw data - vertices (3 coordinates float arrays)
	 * 
	 * @param v
	 */
	public void update(float[] v) {
		// v holds x, y, z per vertex back to back; its length must be a multiple of 3 or the last
		// partial triple reads past the end. An empty array leaves the bounds unchanged.
		for (int i = 0, max = v.length; i < max; i += 3) {
			if (v[i] < xmin) {
				xmin = v[i];
			}
			if (v[i + 1] < ymin) {
				ymin = v[i + 1];
			}
			if (v[i + 2] < zmin) {
				zmin = v[i + 2];
			}
			if (v[i] > xmax) {
				xmax = v[i];
			}
			if (v[i + 1] > ymax) {
				ymax = v[i + 1];
			}
			if (v[i + 2] > zmax) {
				zmax = v[i + 2];
			}
		}
	}

	public void reset() {
		// Min at Double.MAX_VALUE and max at -Double.MAX_VALUE lets any real coordinate replace
		// both; e.g. update(2, 5, -1) then gives the box 2..2, 5..5, -1..-1.
		xmin = Double.MAX_VALUE;
		xmax = -Double.MAX_VALUE;
		ymin = Double.MAX_VALUE;
		ymax = -Double.MAX_VALUE;
		zmin = Double.MAX_VALUE;
		zmax = -Double.MAX_VALUE;
	}

	public void set(WBounds b) {
		xmin = b.xmin;
		xmax = b.xmax;
		ymin = b.ymin;
		ymax = b.ymax;
		zmin = b.zmin;
		zmax = b.zmax;
	}
	
	/**
	 * Multiplies every limit, so the box scales about the origin, not about its own center.
	 */
	public void scale(double factor) {
		xmin *= factor;
		xmax *= factor;
		ymin *= factor;
		ymax *= factor;
		zmin *= factor;
		zmax *= factor;
	}

	/**
	 * Checks intersections within 3d bounds
	 * 
	 * @param bounds
	 * @return
	 */
	public boolean overlaps(final WBounds bounds) {
		// z is tested first, and && stops at the first axis whose intervals do not overlap.
		return intervalsOverlap(zmin, zmax, bounds.zmin, bounds.zmax)
			&& intervalsOverlap(ymin, ymax, bounds.ymin, bounds.ymax)
			&& intervalsOverlap(xmin, xmax, bounds.xmin, bounds.xmax);
	}

	private static boolean intervalsOverlap(double aMin, double aMax,
			double bMin, double bMax) {
		// R1 demands more than a sliver of shared range. Example: a = [0,1], b = [1,2]: 0 < 1 -
		// R1, then 1 > 1 + R1 is false, so touching intervals do not overlap.
		float R1 = 1.5258789e-05F;
		// If a starts clearly before b, they overlap when a ends past b's start; otherwise when a
		// starts before b's end. A box still in its reset state fails both tests against any real
		// box.
		return (aMin < bMin - R1) ? (aMax > bMin + R1) : (aMin < bMax - R1);
	}
	
	@Override
	public String toString() {
		return "xm: " + xmin + "; xM: " + xmax + "; ym: " + ymin + "; yM: " + ymax + "; zm: " + zmin + "; zM: " + zmax;
	}
}
