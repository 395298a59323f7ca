/*
 * Multiplication node with precedence 400, above + and - and below ^, so a sum operand prints in
 * brackets, as in ({a} + {b}) * {c}.
 */
package com.belmeza.equation;

public class WMul extends AWBinaryFunction {

	public static final String OPERATOR_STRING = "*";

  
	public WMul(AWFunction left, AWFunction right) {
		super(left, right);
	}

	@Override
	protected String getOpString() {
		return OPERATOR_STRING;
	}

	@Override
	public byte recalc() {
		value = f1.getValue() * f2.getValue();
		return 0;
	}

	@Override
	public int getPrecedence() {
		return 400;
	}

}
