package com.belmeza.appkit.picking.editor;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WLine;

/**
 * Box (of the selected object) the reference frame can be placed on: on a face, snapped to the
 * face's center, corners or edge midpoints when the mouse is near them. The box has the given
 * size and is centered on the origin of its transform.
 */
public class ReferenceTarget {

	private final W3Vector size = new W3Vector();
	private final WHMatrix transform = new WHMatrix();
	private final WHMatrix inverse = new WHMatrix();
	private boolean active;

	public void setSize(W3Vector size) {
		this.size.setValues(size);
	}

	public W3Vector getSize() {
		return size;
	}

	/**
	 * @param transform places the box center in the world; copied
	 */
	public void setTransform(WHMatrix transform) {
		this.transform.setValues(transform);
		this.transform.getInverse(inverse);
	}

	public WHMatrix getTransform() {
		return transform;
	}

	/**
	 * @param active true while the mouse is over the target; it is then drawn highlighted
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Finds where the mouse ray first meets the box and gives a frame there, relative to the
	 * target transform: its Z axis is the face's outward normal and its origin the hit point, or
	 * the nearest of the face's center, corners and edge midpoints lying within maxError.
	 *
	 * @param window   mouse ray in world coordinates
	 * @param maxError snapping distance in world units
	 * @return the frame, or null when the ray misses the box
	 */
	public WHMatrix intersect(WLine window, double maxError) {
		// Copied so that transforming it leaves the caller's line unchanged.
		WLine ray = new WLine(window.x1, window.y1, window.z1, window.x2, window.y2, window.z2);
		ray.transform(inverse);
		double[] origin = { ray.x1, ray.y1, ray.z1 };
		double[] dir = { ray.x2, ray.y2, ray.z2 };
		double[] half = { size.x / 2, size.y / 2, size.z / 2 };

		int hitAxis = -1;
		int hitSign = 0;
		double bestT = Double.MAX_VALUE;
		for (int a = 0; a < 3; a++) {
			// Same slab test as HandlePicker.pickFace: parallel faces are skipped, and the nearest
			// t in front of the origin wins.
			if (dir[a] == 0.0) {
				continue;
			}
			for (int sign = -1; sign <= 1; sign += 2) {
				double t = (sign * half[a] - origin[a]) / dir[a];
				if (t < 0 || t >= bestT) {
					continue;
				}
				boolean inside = true;
				for (int b = 0; b < 3 && inside; b++) {
					if (b != a) {
						inside = Math.abs(origin[b] + t * dir[b]) <= half[b];
					}
				}
				if (inside) {
					bestT = t;
					hitAxis = a;
					hitSign = sign;
				}
			}
		}
		// The ray crosses no face: it misses the box or the box lies behind the ray origin.
		if (hitAxis < 0) {
			return null;
		}

		double[] p = new double[3];
		for (int i = 0; i < 3; i++) {
			p[i] = origin[i] + bestT * dir[i];
		}
		snap(p, hitAxis, half, maxError);

		// frame: z along the outward normal, x along the next axis, y = z x x
		int b = (hitAxis + 1) % 3;
		double[] z = new double[3];
		z[hitAxis] = hitSign;
		double[] x = new double[3];
		x[b] = 1;
		double[] y = { z[1] * x[2] - z[2] * x[1], z[2] * x[0] - z[0] * x[2], z[0] * x[1] - z[1] * x[0] };

		WHMatrix m = new WHMatrix();
		m.m00 = x[0];
		m.m10 = x[1];
		m.m20 = x[2];
		m.m01 = y[0];
		m.m11 = y[1];
		m.m21 = y[2];
		m.m02 = z[0];
		m.m12 = z[1];
		m.m22 = z[2];
		m.setTranslation(p[0], p[1], p[2]);
		return m;
	}

	/**
	 * Moves p onto the nearest snap point of the face across axis a, if one is within maxError.
	 */
	private static void snap(double[] p, int a, double[] half, double maxError) {
		int b = (a + 1) % 3, c = (a + 2) % 3;
		// Squared distances are compared, so no square root is needed. Starting at maxError
		// squared means only points within reach can win.
		double bestD = maxError * maxError;
		// NaN means no snap point is in reach. p is then left at the hit.
		double sb = Double.NaN, sc = Double.NaN;
		// The 3×3 grid of multiples -1, 0 and 1 gives the face center, four edge midpoints and
		// four corners. p[a] is never touched, so p stays on the face.
		for (int i = -1; i <= 1; i++) {
			for (int j = -1; j <= 1; j++) {
				double cb = i * half[b], cc = j * half[c];
				double d = (p[b] - cb) * (p[b] - cb) + (p[c] - cc) * (p[c] - cc);
				// With equal distances, the later grid point wins. For example, with half sizes 1
				// and p = (0.9, 0.95) in b and c, a maxError of 0.2 snaps to the corner (1, 1), at
				// a squared distance of 0.0125.
				if (d <= bestD) {
					bestD = d;
					sb = cb;
					sc = cc;
				}
			}
		}
		if (!Double.isNaN(sb)) {
			p[b] = sb;
			p[c] = sc;
		}
	}
}
