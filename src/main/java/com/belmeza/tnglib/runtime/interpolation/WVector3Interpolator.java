/*
 * Moves a W3Vector property of a target in a straight line from its value at init to endPoint over
 * duration, through the base class's reflective accessors.
 */
package com.belmeza.tnglib.runtime.interpolation;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WMathutil;

public class WVector3Interpolator extends WInterpolator<W3Vector> {
	public static final String PARAM_END_POINT = "endPoint";
	/** Start interpolated point */
	private W3Vector startPoint = new W3Vector();
	/** Difference between end and start point */
	private W3Vector delta = new W3Vector();
	/** Interpolated value */
	private W3Vector currentValue = new W3Vector();
	/** End interpolation point */
	private W3Vector endPoint = new W3Vector();
	/** Whether start and end points differ */
	private boolean moving;

	public WVector3Interpolator() {
		super(W3Vector.class);
	}

	/**
	 * delta and moving are not copied; init rebuilds them once the clone has a target.
	 */
	protected WVector3Interpolator(WVector3Interpolator src) {
		super(src);
		startPoint.setValues(src.startPoint);
		endPoint.setValues(src.endPoint);
	}

	protected void writeParameters() {
		getVector(PARAM_END_POINT, endPoint);
	}

	protected void readParameters() {
		setVector(PARAM_END_POINT, endPoint);
	}

	@Override
	public Object getValue(float t) {
		// Returns the same currentValue instance on every call, so the setter receives one shared
		// object. A zero duration gives endPoint, and t is not clamped.
		currentValue.setValues(delta);
		currentValue.multiply(duration != 0 ? t/duration : 1.0);
		currentValue.sum(startPoint);
		return currentValue;
	}

	@Override
	public void init() {
		startPoint.setValues(readProperty());
		delta.diff(endPoint, startPoint);
		// A squared length within 1e-08 counts as no motion, and updateProperty then skips the
		// setter.
		moving = !WMathutil.equalsZero(delta.getNorm2(), 1e-08);
	}

	@Override
	public WInterpolator clone() {
		return new WVector3Interpolator(this);
	}

	@Override
	protected boolean isInterpolating() {
		return moving;
	}

}
