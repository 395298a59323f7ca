/*
 * Equation node giving the arc sine of its operand in radians; operands outside -1 to 1 give NaN.
 */
package com.belmeza.equation;

public class WASin extends AWUnaryFunction {

	public WASin(AWFunction operand) {
		super(operand);
	}

	@Override
	public byte recalc() {
		value = Math.asin(f1.getValue());
		return 0;
	}

	@Override
	public String getText() {
		return "asin(" + f1.getText() + ")";
	}

}
