/*
 * Subtraction node, left minus right. Its precedence of 300 equals WSum's, so a right operand of
 * either kind prints in brackets, as in {a} - ({b} + {c}).
 */
package com.belmeza.equation;

public class WDiff extends AWBinaryFunction {

	public static final String OPERATOR_STRING = "-";

  
	public WDiff(AWFunction left, AWFunction right) {
		super(left, right);
	}

	@Override
	protected String getOpString() {
		return OPERATOR_STRING;
	}

	@Override
	byte recalc() {
		value = f1.getValue() - f2.getValue();
		return 0;
	}

	@Override
	public int getPrecedence() {
		return 300;
	}

}
