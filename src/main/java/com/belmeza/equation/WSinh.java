/*
 * Equation node giving the hyperbolic sine of its operand, written as sinh(...); large operands
 * overflow to infinity.
 */
package com.belmeza.equation;

public class WSinh extends AWUnaryFunction {

	public WSinh(AWFunction operand) {
		super(operand);
	}

	@Override
	public byte recalc() {
		value = Math.sinh(f1.getValue());
		return 0;
	}

	@Override
	public String getText() {
		return "sinh(" + f1.getText() + ")";
	}

}
