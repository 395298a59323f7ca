/*
 * Keeps a WVxRS handle's transform equal to a reference system's absolute transform, converted to
 * GL matrix values. The constructor applies it once, so the handle is placed before the first
 * change event.
 */
package com.belmeza.vxn;

import com.belmeza.core.AWRS;
import com.belmeza.core.IWRSListener;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.matrix.WGLMatrix;

public class WVxRSListener implements IWRSListener {

	private final WVxRS rs;
	private final WHMatrix hMatrix = new WHMatrix();
	private final WGLMatrix glMatrix = new WGLMatrix();

	public WVxRSListener(AWRS referenceSystem, WVxRS rs) {
		this.rs = rs;
		absoluteTransformChanged(referenceSystem);
	}

	public void absoluteTransformChanged(AWRS rs) {
		rs.getAbsoluteTransform(hMatrix);
		glMatrix.set(hMatrix);
		this.rs.setTransform(glMatrix.values);
	}

	public void referenceSystemRemoved(AWRS rs) {
	}
}
