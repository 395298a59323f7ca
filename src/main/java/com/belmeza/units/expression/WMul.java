/*
 * Product node of the expression tree. Its exponents are the sums of both sides' exponents, set
 * once at construction, and its factor is the product of both sides' factors in the same system.
 */
package com.belmeza.units.expression;

import com.belmeza.units.AWUnitSystem;

public class WMul extends AWExpression {
	
	private AWExpression left;
	private AWExpression right;
	
	private WDimensionalExponents dimensions;

	public WMul(AWExpression left, AWExpression right) {
		this.left = left;
		this.right = right;
		
		WDimensionalExponents lDims = this.left.getDimensions();
		WDimensionalExponents rDims = this.right.getDimensions();
		
		// Adding axis by axis makes Kg times m give mass 1 and length 1.
		dimensions = new WDimensionalExponents(0, 0, 0);
		dimensions.setLength(lDims.getLength() + rDims.getLength());
		dimensions.setMass(lDims.getMass() + rDims.getMass());
		dimensions.setTime(lDims.getTime() + rDims.getTime());

	}

	@Override
	public double getConversionFactor(AWUnitSystem system) {
		
		double fLeft = this.left.getConversionFactor(system);
		double fRight = this.right.getConversionFactor(system);
		
		// For example, Kg times cm in SI gives 1 * 0.01 = 0.01.
		return fLeft * fRight;
	}

	@Override
	public WDimensionalExponents getDimensions() {
		return dimensions;
	}


	@Override
	public String getText() {
		return "("+left.getText()+")*("+right.getText()+")";
	}

}
