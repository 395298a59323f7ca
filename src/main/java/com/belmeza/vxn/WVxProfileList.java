/*
 * Builds a profile list handle: each call forwards one line or arc to it, and dispose frees the
 * handle through the library.
 */
package com.belmeza.vxn;

public class WVxProfileList extends WVxNative {

	public WVxProfileList() {
		super(WVxLibrary.newProfileList());
	}

	public void addLine(float x0, float y0, float x1, float y1) {
		WVxLibrary.ProfileList_addLine(pointer, x0, y0, x1, y1);
	}

	public void addArc(float centerX, float centerY, float radius, float startAngle, float endAngle, boolean clockwise) {
		WVxLibrary.ProfileList_addArc(pointer, centerX, centerY, radius, startAngle, endAngle, clockwise);
	}

	@Override
	protected void dispose(long pointer) {
		WVxLibrary.disposeProfileList(pointer);
	}
}
