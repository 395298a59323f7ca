package com.belmeza.ge.domain.tools.support;

import com.belmeza.Joint;
import com.belmeza.BoundingVolume;
import com.belmeza.Appearance2;
import com.belmeza.PhysicsWorld;
import com.belmeza.RigidBody;
import com.belmeza.Vector3;
import com.belmeza.Matrix3;

import java.awt.Color;

/**
 * Draws a set of intersecting planes
 * 
 */
public class VisualPlaneFrame extends VisualObject
{
	// joint controller
	private final Matrix3 matrix = new Matrix3();
	// scene graph
	private final PhysicsWorld world;
	// shapes
	private final VisualPlane[] planes = new VisualPlane[3];
	// flags
	private boolean pickable = true;
	private boolean visible = true;

	/**
	 * Builds three colored planes that share one origin vector and hangs each plane's scene node
	 * under a joint in a private world. The frame is then moved as a whole through the matrix.
	 */
	public VisualPlaneFrame()
	{
		// shared origin
		Vector3 and0 = new Vector3();
		planes[0] = new VisualPlane(and0, new Vector3(0.0, 0.0, 1.0), new Vector3(1.0, 0.0, 0.0),
				new Vector3(0.0, 1.0, 0.0), new Appearance2(Color.red));
		planes[1] = new VisualPlane(and0, new Vector3(0.0, -1.0, 0.0), new Vector3(1.0, 0.0, 0.0),
				new Vector3(0.0, 0.0, 1.0), new Appearance2(Color.green));
		planes[2] = new VisualPlane(and0, new Vector3(1.0, 0.0, 0.0), new Vector3(0.0, 1.0, 0.0),
				new Vector3(0.0, 0.0, 1.0), new Appearance2(Color.blue));

		// world
		world = new PhysicsWorld();
		// hierarchy (never deleted)
		{
			// The joints are not kept in fields. They stay attached to the world for the life of
			// the frame and are never removed.
			new Joint(world, planes[0].getRS(), new Matrix3());
			new Joint(world, planes[1].getRS(), new Matrix3());
			new Joint(world, planes[2].getRS(), new Matrix3());

			// update
			updateJoint();
		}
		
		// labels
		planes[0].getRS().setName("XY");
		planes[1].getRS().setName("XZ");
		planes[2].getRS().setName("YZ");
	}

	/**
	 * The incoming matrix is copied into the field, so later changes to the caller's object have
	 * no effect until setMatrix is called again.
	 */
	public void setMatrix(Matrix3 m)
	{
		matrix.set(m);
		updateJoint();
	}

	public void getMatrix(Matrix3 m)
	{
		m.set(matrix);
	}

	@Override
	public PhysicsWorld getRS()
	{
		return world;
	}

	public void updateJoint()
	{
		// create joint
		EnvironmentUtils.createJoint(world, matrix);
	}

	/**
	 * Only values in (0, 1] apply transparency. Zero, negatives, values above 1 and NaN all fall
	 * through and clear it.
	 */
	public void setOverlayTransparency(float transparency)
	{
		// set transparency
		if (transparency > 0 && transparency <= 1)
		{
			planes[0].getBody().setTransparency(transparency);
			planes[1].getBody().setTransparency(transparency);
			planes[2].getBody().setTransparency(transparency);
		}
		else
		{
			planes[0].getBody().clearTransparency();
			planes[1].getBody().clearTransparency();
			planes[2].getBody().clearTransparency();
		}
	}

	public void setVisualScale(float scale)
	{
		planes[0].getBody().setScale(scale);
		planes[1].getBody().setScale(scale);
		planes[2].getBody().setScale(scale);
	}

	@Override
	public void setBoundingVolume(BoundingVolume boundingVolume)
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
	 * Bodies are only touched when the flag changes. The initial true is assumed to match the
	 * bodies' starting state.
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
	 * Same change-only rule as setPickable, with true assumed as the bodies' starting state.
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
	 * The same object is attached to all three bodies, so picking any plane yields it.
	 */
	public void setUserData(Object o)
	{
		RigidBody b0 = planes[0].getBody();
		b0.userData.set(o);
		RigidBody b1 = planes[1].getBody();
		b1.userData.set(o);
		RigidBody b2 = planes[2].getBody();
		b2.userData.set(o);
	}
}
