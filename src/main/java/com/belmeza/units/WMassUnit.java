/*
 * Mass units, each holding its size in kilograms; pound and lb have the same factor.
 */
package com.belmeza.units;

public enum WMassUnit implements IWConvertible {

	Kg(1),
	g(0.001d),
	pound(0.45359237d),
	lb(0.45359237d);

	private final double factor;

	private WMassUnit(double factor) {
		this.factor = factor;
	}

	public double getFactor() {
		return factor;
	}

}
