/*
 * Equation node giving the arc cosine of its operand in radians; operands outside -1 to 1 give
 * NaN.
 */
package com.belmeza.equation;

public class WACos extends AWUnaryFunction {

	public WACos(AWFunction operand) {
		super(operand);
	}

	@Override
	public byte recalc() {
		value = Math.acos(f1.getValue());
		return 0;
	}

	@Override
	public String getText() {
		return "acos(" + f1.getText() + ")";
	}

}
