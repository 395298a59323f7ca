/*
 * Equation node giving the absolute value of its operand, written as abs(...) around the operand's
 * own text.
 */
package com.belmeza.equation;

public class WAbs extends AWUnaryFunction {

	public WAbs(AWFunction operand) {
		super(operand);
	}

	@Override
	public byte recalc() {
		value = Math.abs(f1.getValue());
		return 0;
	}

	@Override
	public String getText() {
		return "abs(" + f1.getText() + ")";
	}

}
