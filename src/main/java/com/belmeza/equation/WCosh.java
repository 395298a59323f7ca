/*
 * Equation node giving the hyperbolic cosine of its operand, written as cosh(...); large operands
 * overflow to infinity.
 */
package com.belmeza.equation;

public class WCosh extends AWUnaryFunction {

	public WCosh(AWFunction operand) {
		super(operand);
	}

	@Override
	public byte recalc() {
		value = Math.cosh(f1.getValue());
		return 0;
	}

	@Override
	public String getText() {
		return "cosh(" + f1.getText() + ")";
	}

}
