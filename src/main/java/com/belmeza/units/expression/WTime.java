/*
 * A time unit as a leaf expression with time exponent 1; its factor is the ratio to the system's
 * time unit, so min in SI gives 60.
 */
package com.belmeza.units.expression;

import com.belmeza.units.AWUnitSystem;
import com.belmeza.units.WTimeUnit;

public class WTime extends WDimension<WTimeUnit> {
	
	private final WDimensionalExponents dimensions = new WDimensionalExponents(0, 0, 1);

	public WTime(WTimeUnit unit) {
		super(unit);
	}

	@Override
	public double getConversionFactor(AWUnitSystem system) {
		return super.getFactor(system.timeUnit);
	}

	@Override
	public WDimensionalExponents getDimensions() {
		return dimensions;
	}

}
