/*
 * Equation node giving the arc tangent of its operand in radians, between -pi/2 and pi/2, written
 * as atan(...).
 */
package com.belmeza.equation;

public class WATan extends AWUnaryFunction {

	public WATan(AWFunction operand) {
		super(operand);
	}

	@Override
	public byte recalc() {
		value = Math.atan(f1.getValue());
		return 0;
	}

	@Override
	public String getText() {
		return "atan(" + f1.getText() + ")";
	}

}
