/*
 * Represents a selected point, drawn as a point graphic, with a ray pick test.
 */
package com.belmeza.appkit.picking;

import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.render.graphics.GObject;
import com.belmeza.viewer.render.graphics.GPointObject;

public class AKPointSelection extends AKSelection<W3Vector> {
	public AKPointSelection(W3Vector a_object) {
		object = a_object;
	}

	public W3Vector getPoint() {
		return object;
	}

	@Override
	protected GObject createGObject() {
		return new GPointObject(object);
	}

	@Override
	public void dispose() {
	}

	/**
	 * If len is lineVector's squared length, t is the point's projection on the ray and the test
	 * compares the squared perpendicular distance with gap²: point (0,3,5), ray (0,0,10) from the
	 * origin and len 100 give t 0.5 and 34 − 25 = 9.
	 */
	public boolean pickSelection(GapUtils u, double len) {
		W3Vector dir = u.lineVector;
		W3Vector a = u.pNear;
		W3Vector diff = new W3Vector();
		diff.setValues(object);
		diff.diff(a);
		double dot = diff.scalar(dir);
		double t = dot / len;
		if (t > 0 && t < 1 && t < u.tSelection) {
			double gap = (t - u.tCam) * u.gGapO;
			if (diff.scalar(diff) - t * t * len < gap * gap) {
				u.tSelection = t;
				return true;
			}
		}
		return false;
	}
}
