/*
 * Wraps a tool handle bound to a body and registers a WVxRSListener, so that the body's transform
 * reaches the handle.
 */
package com.belmeza.vxn;

import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.WColor;

/**
 * A class encapsulating the Tool object for VXN.
 *
 */
public class WVxTool extends WVxRS {

	private final WGeometricalBody body;
	private WVxRSListener rsListener;
	/**
	 * Java-side copy of the gap: getSweptGap returns it without asking the handle, so it reflects
	 * only setSweptGap calls, starting at 0.0001.
	 */
	private float sweptGap = 0.0001f;

	WVxTool(WGeometricalBody body, long pointer) {
		super(pointer);
		this.body = body;
		AWRS refSys = body.getRefSys();
		rsListener = new WVxRSListener(refSys, this);
		refSys.addRSListener(rsListener);
	}

	public WGeometricalBody getBody() {
		return body;
	}

	public void setActive(boolean active) {
		WVxLibrary.Tool_setActive(pointer, active);
	}

	public boolean isActive() {
		return WVxLibrary.Tool_isActive(pointer);
	}

	public void setSweptGap(float gap) {
		sweptGap = gap;
		WVxLibrary.Tool_setSweptGap(pointer, gap);
	}

	public float getSweptGap() {
		return sweptGap;
	}

	void removeListeners() {
		if (rsListener != null && body.getRefSys() != null) {
			body.getRefSys().removeRSListener(rsListener);
			rsListener = null;
		}
	}

	@Override
	protected void dispose(long pointer) {
		// The listener is removed first, so transform changes no longer reach the handle once it
		// is freed.
		removeListeners();
		WVxLibrary.disposeTool(pointer);
	}

	public void setColor(WColor color) {
		WVxLibrary.Tool_setColor(pointer, color.rgb[0], color.rgb[1], color.rgb[2]);
	}
}
