/*
 * Negation node. Its text brackets any operand with precedence below 600, so a sum or a power
 * prints as -({a} + {b}) while a variable prints as -{a}.
 */
package com.belmeza.equation;

public class WNegate extends AWUnaryFunction {

  
	public WNegate(AWFunction operand) {
		super(operand);
	}

	@Override
	byte recalc() {
		value = -(f1.getValue());
		return 0;
	}

	@Override
	public String getText() {
		if (f1.getPrecedence() < this.getPrecedence())
			return "-(" + f1.getText() + ")";
		else
			return "-" + f1.getText();
	}

}
