/*
 * Division node, left over right, sharing precedence 400 with WMul. A zero right operand yields an
 * infinity or NaN, as Java double division does, rather than an exception.
 */
package com.belmeza.equation;

public class WDivide extends AWBinaryFunction {

	public static final String OPERATOR_STRING = "/";

  
	public WDivide(AWFunction left, AWFunction right) {
		super(left, right);
	}

	@Override
	protected String getOpString() {
		return OPERATOR_STRING;
	}

	@Override
	public byte recalc() {
		value = f1.getValue() / f2.getValue();
		return 0;
	}

	@Override
	public int getPrecedence() {
		return 400;
	}

}
