/*
 * Equation node giving the square root of its operand, written as sqrt(...); a negative operand
 * yields NaN.
 */
package com.belmeza.equation;

public class WSqrt extends AWUnaryFunction {

	public WSqrt(AWFunction operand) {
		super(operand);
	}

	@Override
	public byte recalc() {
		value = Math.sqrt(f1.getValue());
		return 0;
	}

	@Override
	public String getText() {
		return "sqrt(" + f1.getText() + ")";
	}

}
