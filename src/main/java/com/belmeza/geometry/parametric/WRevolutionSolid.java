package com.belmeza.geometry.parametric;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.parametric.utils.AW2DProfile;
import com.belmeza.geometry.parametric.utils.WRevolutionHelper;
import com.belmeza.matrix.W3Vector;

import java.util.ArrayList;
import java.util.List;

public class WRevolutionSolid implements IWParametric {

	private final List<AW2DProfile> profiles;
	private final W3Vector origin, axis;
	private int tiles;

	public WRevolutionSolid(int tiles, List<AW2DProfile> profiles) {
		this.tiles = tiles;
		this.profiles = new ArrayList<AW2DProfile>(profiles);
		this.origin = new W3Vector();
		this.axis = new W3Vector(0.0, 0.0, -1.0);
	}

	/**
	 * The origin, axis and profile list are copied, so later changes to the arguments do not reach
	 * this solid. The axis copy is normalized.
	 */
	public WRevolutionSolid(int tiles, W3Vector origin, W3Vector axis, List<AW2DProfile> profiles) {
		this.tiles = tiles;
		this.profiles = new ArrayList<AW2DProfile>();
		this.profiles.addAll(profiles);
		this.origin = new W3Vector(origin);
		this.axis = new W3Vector(axis);
		this.axis.normalize();		
	}

	@Override
	public WFaceArray createFaceArray () {
		return WRevolutionHelper.build(tiles, this);
	}

	@Override
	public WParametricType getType () {
		return WParametricType.REVOLUTION;
	}

	/**
	 * Sums the vertical span (end.y - start.y) of each profile; e.g. spans 2 and 3 give height 5.
	 * With no profiles it is 0.
	 */
	public double getHeight () {
		double z = 0;
		for (int i = 0, ps = profiles.size(); i < ps; i++)  {
			AW2DProfile p = profiles.get(i);
			z += p.end.y - p.start.y;
		}
		return z;
	}

	public double[] getSemiExensions (double scale) {			
		// process profile's horizontal extensions 
		double r = -1;
		for (int i = 0, ps = profiles.size(); i < ps; i++)  {
			AW2DProfile p = profiles.get(i);
			r = Math.max(r, p.getXMax());
		}
		// The third value is half the height, matching a solid whose z range is 0 to height.
		return new double[] { r * scale, r * scale, getHeight() * scale * 0.5 };
	}

	@Override
	public WRevolutionSolid clone () {
		return new WRevolutionSolid(tiles, origin, axis, profiles);
	}

	/**
	 * Infinite reference line for revolution operation.<br/>
	 * The revolution axis is a line passing by this vector and directed according to axis orientation vector.
	 * @return reference point on rotation axis (not null). <b>Do not</b> alter it
	 */
	public W3Vector getOrigin () {
		return origin;
	}

	/**
	 * Unitary vector providing rotation axis direction (not null). <b>Do not</b> alter it.
	 * @return rotation axis
	 */
	public W3Vector getAxis () {
		return axis;
	}

	public List<AW2DProfile> getProfiles () {
		return profiles;
	}

	@Override
	public WBounds createBounds () {
		// process profiles' heights and horizontal extensions 
		double h = 0, r = -1;
		for (int i = 0, ps = profiles.size(); i < ps; i++)  {
			AW2DProfile p = profiles.get(i);
			h += p.end.y - p.start.y;
			r = Math.max(r, p.getXMax());
		}
		WBounds b = new WBounds();
		b.xmin = -r;
		b.xmax = r;
		b.ymin = -r;
		b.ymax = r;
		b.zmin = 0;
		b.zmax = h;
		return b;
	}

	public int getTiles () {
		return tiles;
	}

}
