/*
 * A mass unit as a leaf expression with mass exponent 1; its factor is the ratio to the system's
 * mass unit, so g in SI gives 0.001.
 */
package com.belmeza.units.expression;

import com.belmeza.units.AWUnitSystem;
import com.belmeza.units.WMassUnit;

public class WMass extends WDimension<WMassUnit> {

	private final WDimensionalExponents dimensions = new WDimensionalExponents(
			0, 1, 0);

	public WMass(WMassUnit unit) {
		super(unit);
	}

	@Override
	public double getConversionFactor(AWUnitSystem system) {
		return super.getFactor(system.massUnit);
	}

	@Override
	public WDimensionalExponents getDimensions() {
		return dimensions;
	}

}
