/*
 * Represents a selected plane, drawn as a plane graphic with the optional direction line, and
 * tests whether a pick ray hits it within a tolerance that scales with depth.
 */
package com.belmeza.appkit.picking;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WLine;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.viewer.picking.WPickFace;
import com.belmeza.viewer.render.graphics.GObject;
import com.belmeza.viewer.render.graphics.GPlaneObject;

public class AKPlaneSelection extends AKSelection<WPlaneEquation> {
	public WPickFace face;
	public W3Vector point;
	public WLine dir;

	public AKPlaneSelection(WPlaneEquation a_object, WLine dir) {
		object = a_object;
		face = null;
		point = null;
		this.dir = dir;
	}

	public AKPlaneSelection(WPlaneEquation a_object, W3Vector point, WLine dir) {
		object = a_object;
		face = null;
		this.point = point;
		this.dir = dir;
	}

	public AKPlaneSelection(WPlaneEquation a_object) {
		object = a_object;
	}

	@Override
	protected GObject createGObject() {
		return new GPlaneObject(object, dir);
	}

	@Override
	public void dispose() {
	}

	private WPlaneEquation gapPlaneA = new WPlaneEquation();
	private WPlaneEquation gapPlaneB = new WPlaneEquation();

	/**
	 * Intersects the ray pNear + t·lineVector with the plane n·p + w = 0 and skips near-parallel
	 * rays; plane (0,0,1,-2), pNear at the origin and lineVector (0,0,4) give t = 0.5 and pos
	 * (0,0,2). Only hits nearer than u.tSelection count, and a hit lowers tSelection.
	 */
	public boolean pickSelection(GapUtils u) {
		W3Vector dir = u.lineVector;
		W3Vector a = u.pNear;
		double denum = object.x * dir.x + object.y * dir.y + object.z * dir.z;
		if (!WMathutil.equals(denum, 0.0)) {
			double t = -(object.x * a.x + object.y * a.y + object.z * a.z + object.w) / denum;
			if (t < u.tSelection) {
				// Tolerance grows with the distance of t from the camera parameter tCam.
				double gap = (t - u.tCam) * u.gGapO;
				W3Vector pos = new W3Vector();
				pos.x = a.x + t * dir.x;
				pos.y = a.y + t * dir.y;
				pos.z = a.z + t * dir.z;
				double da = Math.abs(gapPlaneA.getPointDistance(pos));
				double db = Math.abs(gapPlaneB.getPointDistance(pos));
				if (WMathutil.equals(da, 0.0, gap) && db <= gap + 0) {
					u.tSelection = t;
					return true;
				}
				else if (WMathutil.equals(db, 0.0, gap) && da <= gap + 0) {
					u.tSelection = t;
					return true;
				}
			}
		}
		return false;
	}
}
