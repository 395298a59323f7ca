/*
 * An angle unit as a leaf expression with no length, mass or time exponent; its factor is the
 * ratio to the system's angle unit, so deg against rad gives π/180.
 */
package com.belmeza.units.expression;

import com.belmeza.units.AWUnitSystem;
import com.belmeza.units.WAngleUnit;

public class WAngle extends WDimension<WAngleUnit> {

	private final WDimensionalExponents dimensions = new WDimensionalExponents(
			0, 0, 0);

	public WAngle(WAngleUnit unit) {
		super(unit);
	}

	@Override
	public double getConversionFactor(AWUnitSystem system) {
		return super.getFactor(system.angleUnit);
	}

	@Override
	public WDimensionalExponents getDimensions() {
		return dimensions;
	}

}
