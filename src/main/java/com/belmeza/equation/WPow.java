/*
 * Power node using Math.pow with precedence 500; a negative base with a fractional exponent gives
 * NaN, as (-8)^(1/3) does.
 */
package com.belmeza.equation;

public class WPow extends AWBinaryFunction {

	public static final String OPERATOR_STRING = "^";

  
	public WPow(AWFunction left, AWFunction right) {
		super(left, right);
	}

	@Override
	protected String getOpString() {
		return OPERATOR_STRING;
	}

	@Override
	public byte recalc() {
		value = Math.pow(f1.getValue(), f2.getValue());
		return 0;
	}

	@Override
	public int getPrecedence() {
		return 500;
	}

}
