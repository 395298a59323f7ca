/*
 * Equation node giving the cosine of its operand, which Math.cos takes as radians, written as
 * cos(...).
 */
package com.belmeza.equation;

public class WCos extends AWUnaryFunction {

	public WCos(AWFunction operand) {
		super(operand);
	}

	@Override
	public byte recalc() {
		value = Math.cos(f1.getValue());
		return 0;
	}

	@Override
	public String getText() {
		return "cos(" + f1.getText() + ")";
	}

}
