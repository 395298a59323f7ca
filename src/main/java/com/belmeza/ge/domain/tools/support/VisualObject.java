/*
 * Base for tool visuals: each one exposes its reference-system node and resizes itself to a
 * bounding volume.
 */
package com.belmeza.ge.domain.tools.support;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.core.AWRS;


public abstract class VisualObject {
	protected abstract void setBoundingVolume(WOBB boundingVolume);
	public abstract AWRS getRS();
}
