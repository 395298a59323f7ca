/*
 * Equation node giving the tangent of its operand, which Math.tan takes as radians, written as
 * tan(...).
 */
package com.belmeza.equation;

public class WTan extends AWUnaryFunction {

	public WTan(AWFunction operand) {
		super(operand);
	}

	@Override
	public byte recalc() {
		value = Math.tan(f1.getValue());
		return 0;
	}

	@Override
	public String getText() {
		return "tan(" + f1.getText() + ")";
	}

}
