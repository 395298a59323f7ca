/*
 * Angle units, each holding its size in radians: deg is π/180 and round is 2π.
 */
package com.belmeza.units;

public enum WAngleUnit implements IWConvertible {
	rad(1), deg(Math.PI / 180), round(Math.PI * 2);

	private final double factor;

	private WAngleUnit(double factor) {
		this.factor = factor;
	}

	@Override
	public double getFactor() {
		return factor;
	}

}
