/*
 * Fixed set of time multipliers, each carrying its float factor; MAX carries the largest float
 * value.
 */
package com.belmeza.animation;

public enum WTimeFactor {

	X1(1f), X2(2f), X4(4f), X10(10f), X050(0.5f), X025(0.25f), X010(0.1f), MAX(Float.MAX_VALUE);

	private float value;

	private WTimeFactor(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}
}
