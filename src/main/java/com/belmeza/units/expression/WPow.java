/*
 * Power node with a real exponent: each exponent of the base is scaled by it, and the base's
 * factor is raised to it.
 */
package com.belmeza.units.expression;

import com.belmeza.units.AWUnitSystem;

public class WPow extends AWExpression {
	
	private AWExpression base;
	private double exponent;
	
	private WDimensionalExponents dimensions;

	public WPow(AWExpression base, double exponent) {
		this.base = base;
		this.exponent = exponent;
		WDimensionalExponents baseDims = this.base.getDimensions();
		
		dimensions = new WDimensionalExponents(0, 0, 0);
		dimensions.setLength(baseDims.getLength() * this.exponent);
		dimensions.setMass(baseDims.getMass()  * this.exponent);
		dimensions.setTime(baseDims.getTime()  * this.exponent);

	}

	@Override
	public double getConversionFactor(AWUnitSystem system) {
		
		double fBase = this.base.getConversionFactor(system);
		// For example, cm to the power 2 in SI gives 0.01^2 = 1.0E-4, with length exponent 2.
		return Math.pow(fBase, exponent);
	}

	@Override
	public WDimensionalExponents getDimensions() {
		return dimensions;
	}

	@Override
	public String getText() {
		// The exponent prints as a double, so 2 appears as 2.0.
		return "("+base.getText()+")^"+exponent;
	}

}
