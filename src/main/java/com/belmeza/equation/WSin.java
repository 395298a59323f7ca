/*
 * Equation node giving the sine of its operand, which Math.sin takes as radians, written as
 * sin(...).
 */
package com.belmeza.equation;

public class WSin extends AWUnaryFunction {

	public WSin(AWFunction operand) {
		super(operand);
	}

	@Override
	public byte recalc() {
		value = Math.sin(f1.getValue());
		return 0;
	}

	@Override
	public String getText() {
		return "sin(" + f1.getText() + ")";
	}

}
