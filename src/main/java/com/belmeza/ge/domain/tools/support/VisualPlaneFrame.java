/*
 * Builds three coloured planes that share one origin and moves them as one object. Each plane's
 * scene node gets a joint from the private AWRS root, and updateJoint hands that root and the
 * stored matrix to EnvironmentUtils.createJoint, so setMatrix has to go through updateJoint.
 * Display settings go to all three plane bodies, and pickable and visible are cached to skip calls
 * that change nothing.
 */
package com.belmeza.ge.domain.tools.support;

import com.belmeza.core.joints.WJoint;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;


import java.awt.Color;

/**
 * Draws a set of intersecting planes
 * 
 */
public class VisualPlaneFrame extends VisualObject
{
	// joint controller
	private final WHMatrix matrix = new WHMatrix();
	// scene graph
	private final AWRS world;
	// shapes
	private final VisualPlane[] planes = new VisualPlane[3];
	// flags
	private boolean pickable = true;
	private boolean visible = true;

	/**
	 * All three planes are built on the same origin object. In each triple, the first vector is
	 * perpendicular to the two that follow, and those two span the plane that its label names.
	 */
	public VisualPlaneFrame()
	{
		// shared origin
		W3Vector origin = new W3Vector();
		planes[0] = new VisualPlane(origin, new W3Vector(0.0, 0.0, 1.0), new W3Vector(1.0, 0.0, 0.0),
				new W3Vector(0.0, 1.0, 0.0), new WAppearance(Color.red));
		planes[1] = new VisualPlane(origin, new W3Vector(0.0, -1.0, 0.0), new W3Vector(1.0, 0.0, 0.0),
				new W3Vector(0.0, 0.0, 1.0), new WAppearance(Color.green));
		planes[2] = new VisualPlane(origin, new W3Vector(1.0, 0.0, 0.0), new W3Vector(0.0, 1.0, 0.0),
				new W3Vector(0.0, 0.0, 1.0), new WAppearance(Color.blue));

		// world
		world = new AWRS();
		// hierarchy (never deleted)
		{
			// Each joint takes world, one plane's scene node and a new WHMatrix, and no joint is
			// kept in a field.
			new WJoint(world, planes[0].getRS(), new WHMatrix());
			new WJoint(world, planes[1].getRS(), new WHMatrix());
			new WJoint(world, planes[2].getRS(), new WHMatrix());

			// update
			updateJoint();
		}
		
		// labels
		planes[0].getRS().setId("XY");
		planes[1].getRS().setId("XZ");
		planes[2].getRS().setId("YZ");
	}

	/**
	 * Loads m's values into the frame's own matrix. Without the updateJoint call after it, the new
	 * values would not reach EnvironmentUtils.createJoint.
	 */
	public void setMatrix(WHMatrix m)
	{
		matrix.setValues(m);
		updateJoint();
	}

	public void getMatrix(WHMatrix m)
	{
		m.setValues(matrix);
	}

	@Override
	public AWRS getRS()
	{
		return world;
	}

	public void updateJoint()
	{
		// create joint
		EnvironmentUtils.createJoint(world, matrix);
	}

	/**
	 * Only values in (0, 1] are applied. Zero, negatives, values above 1 and NaN all set 0, so 0.4
	 * stays 0.4 while 1.5 becomes 0.
	 */
	public void setOverlayTransparency(float transparency)
	{
		// set transparency
		if (transparency > 0 && transparency <= 1)
		{
			planes[0].getBody().setOverlayTransparency(transparency);
			planes[1].getBody().setOverlayTransparency(transparency);
			planes[2].getBody().setOverlayTransparency(transparency);
		}
		else
		{
			planes[0].getBody().setOverlayTransparency(0f);
			planes[1].getBody().setOverlayTransparency(0f);
			planes[2].getBody().setOverlayTransparency(0f);
		}
	}

	public void setVisualScale(float scale)
	{
		planes[0].getBody().setVisualScale(scale);
		planes[1].getBody().setVisualScale(scale);
		planes[2].getBody().setVisualScale(scale);
	}

	@Override
	public void setBoundingVolume(WOBB boundingVolume)
	{
		// pass through
		planes[0].setBoundingVolume(boundingVolume);
		planes[1].setBoundingVolume(boundingVolume);
		planes[2].setBoundingVolume(boundingVolume);
	}

	public boolean isPickable()
	{
		return pickable;
	}

	/**
	 * Only a change is pushed to the bodies. The flag starts true, so a first call with true
	 * reaches none of them.
	 */
	public void setPickable(boolean pickable)
	{
		// check
		if (this.pickable != pickable)
		{
			this.pickable = pickable;
			planes[0].getBody().setPickable(pickable);
			planes[1].getBody().setPickable(pickable);
			planes[2].getBody().setPickable(pickable);
		}

	}

	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * Uses the same change check as setPickable, and visible also starts true.
	 */
	public void setVisible(boolean visible)
	{
		// check
		if (this.visible != visible)
		{
			this.visible = visible;
			planes[0].getBody().setVisible(visible);
			planes[1].getBody().setVisible(visible);
			planes[2].getBody().setVisible(visible);
		}
	}

	/**
	 * Every body gets the same object, so reading user data from any one plane gives the same
	 * result.
	 */
	public void setUserData(Object o)
	{
		WGeometricalBody b0 = planes[0].getBody();
		b0.setUserData(o);
		WGeometricalBody b1 = planes[1].getBody();
		b1.setUserData(o);
		WGeometricalBody b2 = planes[2].getBody();
		b2.setUserData(o);
	}
}
