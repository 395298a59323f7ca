package com.belmeza.ge.domain.tools.support;

import com.belmeza.BoundingVolume;
import com.belmeza.PhysicsWorld;

/**
 * getRS is the root whose object tree is added to environments. setBoundingVolume rescales the
 * object to the scene.
 */
public abstract class VisualObject {
	protected abstract void setBoundingVolume(BoundingVolume boundingVolume);
	public abstract PhysicsWorld getRS();
}
