/*
 * A length unit as a leaf expression with length exponent 1; its factor is the ratio to the
 * system's length unit, so cm in MMKS gives 10.
 */
package com.belmeza.units.expression;

import com.belmeza.units.AWUnitSystem;
import com.belmeza.units.WLengthUnit;

public class WLength extends WDimension<WLengthUnit> {

	private final WDimensionalExponents dimensions = new WDimensionalExponents(
			1, 0, 0);

	public WLength(WLengthUnit unit) {
		super(unit);
	}

	@Override
	public double getConversionFactor(AWUnitSystem system) {
		return super.getFactor(system.lengthUnit);
	}

	@Override
	public WDimensionalExponents getDimensions() {
		return dimensions;
	}

}
