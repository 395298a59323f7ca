/*
 * Time units, each holding its size in seconds, so min is 60 and h is 3600.
 */
package com.belmeza.units;

public enum WTimeUnit implements IWConvertible {

	s(1),
	ms(0.001d),
	ns(0.000000001d),
	min(60f),
	h(3600f);

	private final double factor;

	private WTimeUnit(double factor) {
		this.factor = factor;
	}

	public double getFactor() {
		return factor;
	}

}
