/*
 * Quotient node of the expression tree. Its exponents are fixed at construction as numerator minus
 * denominator, and its factor divides the numerator's factor by the denominator's, both taken in
 * the same system.
 */
package com.belmeza.units.expression;

import com.belmeza.units.AWUnitSystem;

public class WDivide extends AWExpression {

	private AWExpression numerator;
	private AWExpression denominator;

	private WDimensionalExponents dimensions;

	public WDivide(AWExpression numerator, AWExpression denominator) {
		this.numerator = numerator;
		this.denominator = denominator;

		WDimensionalExponents numeratorDims = this.numerator.getDimensions();
		WDimensionalExponents denominatorDims = this.denominator
				.getDimensions();

		// Starts from zero and subtracts axis by axis, so m over s gives length 1 and time -1,
		// which matches SPEED.
		dimensions = new WDimensionalExponents(0, 0, 0);
		dimensions.setLength(numeratorDims.getLength()
				- denominatorDims.getLength());
		dimensions
				.setMass(numeratorDims.getMass() - denominatorDims.getMass());
		dimensions.setTime(numeratorDims.getTime() - denominatorDims.getTime());

	}

	@Override
	public double getConversionFactor(AWUnitSystem system) {

		double uFactor = this.numerator.getConversionFactor(system);
		double oFactor = this.denominator.getConversionFactor(system);

		// For example, Km over h in SI gives 1000 / 3600 ≈ 0.2778, the number of m/s in one Km/h.
		return uFactor / oFactor;
	}

	@Override
	public WDimensionalExponents getDimensions() {
		return dimensions;
	}

	@Override
	public String getText() {
		return "(" + numerator.getText() + ")/(" + denominator.getText() + ")";
	}

}
