/*
 * Holds a chain of 2D profiles extruded for a height along an axis from an origin, and hands face
 * generation to the extrusion helper. Both constructors end in closeProfile, which appends a
 * closing line when the chain's last end differs from its first start, so the stored list ends
 * where it begins.
 */
package com.belmeza.geometry.parametric;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.parametric.utils.AW2DProfile;
import com.belmeza.geometry.parametric.utils.W2DLine;
import com.belmeza.geometry.parametric.utils.W2DPoint;
import com.belmeza.geometry.parametric.utils.WExtrusionHelper;
import com.belmeza.matrix.W3Vector;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * The extrusion of a 2D profile chain along an axis for a given height.
 * <p>
 * If the last profile does not end where the first one starts, the chain is
 * closed with a line.
 */
public class WExtrusionSolid implements IWParametric {

	private final List<AW2DProfile> profiles = new ArrayList<AW2DProfile>();

	private final double height;

	private final W3Vector origin;

	private final W3Vector axis;

	public WExtrusionSolid(double height, List<AW2DProfile> profiles) {
		this.profiles.addAll(profiles);
		this.height = height;
		this.axis = new W3Vector(0, 0, -1);
		this.origin = new W3Vector();
		closeProfile();
	}

	/**
	 * Delegates to the first constructor, which allocates fresh axis and origin vectors and closes
	 * the chain, and then copies the given values in. The axis is normalized, so (0, 0, 2) becomes
	 * (0, 0, 1).
	 */
	public WExtrusionSolid(double height, W3Vector origin2, W3Vector axis2, List<AW2DProfile> profiles2) {
		this(height, profiles2);
		this.axis.setValues(axis2);
		this.axis.normalize();
		this.origin.setValues(origin2);
	}

	@Override
	public WFaceArray createFaceArray() {
		return WExtrusionHelper.build(this);
	}

	@Override
	public WParametricType getType() {
		return WParametricType.EXTRUSION;
	}

	@Override
	public WExtrusionSolid clone() {
		// The list passed on already holds any closing line, so the new instance's closeProfile
		// finds the chain closed and adds nothing.
		return new WExtrusionSolid(height, origin, axis, profiles);
	}

	@Override
	public WBounds createBounds() {
		WBounds bounds = new WBounds();
		for (int i = 0, size = profiles.size(); i < size; i++) {
			AW2DProfile p = profiles.get(i);
			// Each profile widens the bounds in x and y, while z runs from 0 to height.
			bounds.update(p.getXMin(), p.getYMin(), 0);
			bounds.update(p.getXMax(), p.getYMax(), height);
		}
		return bounds;
	}

	public double getHeight() {
		return height;
	}

	public W3Vector getOrigin() {
		return origin;
	}

	public W3Vector getAxis() {
		return axis;
	}

	public List<AW2DProfile> getProfiles() {
		return profiles;
	}

	/**
	 * Needs at least one profile, because an empty list makes get(0) throw
	 * IndexOutOfBoundsException. The closing segment gets new points built from the two end
	 * points.
	 */
	private void closeProfile() {
		W2DPoint p0 = profiles.get(0).start;
		W2DPoint pf = profiles.get(profiles.size() - 1).end;
		if (p0.equals(pf)) return;
		profiles.add(new W2DLine(new W2DPoint(pf), new W2DPoint(p0)));
	}
}
