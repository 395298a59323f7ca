/*
 * Linearly moves one float property of a target from its value at init toward targetValue over
 * duration, through the base class's reflective getter and setter.
 */
package com.belmeza.tnglib.runtime.interpolation;

public class WFloatInterpolator extends WInterpolator<Float> {
	public static final String PARAM_VALUE = "value";
	private float startValue;
	private float valueDelta;
	private float targetValue;

	public WFloatInterpolator() {
		super(float.class);
	}

	public WFloatInterpolator(String urlFieldName, float targetValue) {
		super(float.class);
		setProperty(urlFieldName);
		this.targetValue = targetValue;
	}

	protected WFloatInterpolator(WFloatInterpolator src) {
		super(src);
		startValue = src.startValue;
		targetValue = src.targetValue;
		valueDelta = src.valueDelta;
	}

	public float getTargetValue() {
		return targetValue;
	}

	public void setTargetValue(float targetValue) {
		this.targetValue = targetValue;
	}

	public float getStartValue() {
		return startValue;
	}

	protected void writeParameters() {
		targetValue = getFloat(PARAM_VALUE, targetValue);
	}

	protected void readParameters() {
		setFloat(PARAM_VALUE, targetValue);
	}

	/**
	 * Example: start 2, target 6, duration 4 and t 1 give 2 + 4 * 0.25 = 3. t is not clamped, and
	 * a zero duration returns targetValue.
	 */
	@Override
	public Object getValue(float t) {
		if (duration != 0) {
			return startValue + valueDelta * (t/duration);
		} else {
			return targetValue;
		}
	}

	@Override
	public void init() {
		// Reads the current value through the getter, so target and property must be set first.
		startValue = readProperty();
		valueDelta = targetValue - startValue;
	}

	@Override
	protected boolean isInterpolating() {
		return (valueDelta != 0);
	}

	@Override
	public WInterpolator clone() {
		return new WFloatInterpolator(this);
	}

}
