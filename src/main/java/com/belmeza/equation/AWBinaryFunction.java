/*
 * Base for two-operand nodes of an equation tree. The constructor adopts both operands as children
 * and computes the first value, while conversion, variable collection and text output recurse into
 * the left operand and then the right one. Subclasses supply the operator symbol, the precedence
 * and recalc.
 */
package com.belmeza.equation;

import com.belmeza.units.AWUnitSystem;

import java.util.List;

public abstract class AWBinaryFunction extends AWFunction {
	protected AWFunction f1;
	protected AWFunction f2;

	public AWBinaryFunction(AWFunction left, AWFunction right) {
		super();
		this.f1 = left;
		left.parent = this;
		this.f2 = right;
		right.parent = this;

		recalc();
	}

	@Override
	public void convert(AWUnitSystem unitSystem) {
		f1.convert(unitSystem);
		f2.convert(unitSystem);
	}

	@Override
	public void getVariables(List<WVariable> variables) {
		f1.getVariables(variables);
		f2.getVariables(variables);
	}

	/**
	 * Brackets an operand only when it binds more loosely than this node; a WMul whose left
	 * operand is a WSum prints as ({a} + {b}) * {c}.
	 */
	protected String getTermText(AWFunction operand) {
		String text;
		if (operand.getPrecedence() < this.getPrecedence())
			text = "(" + operand.getText() + ")";
		else
			text = operand.getText();
		return text;
	}

	@Override
	public String getText() {
		// A right operand of the same precedence keeps its brackets: a - (b - c) is not a - b - c.
		return getTermText(f1) + " " + getOpString() + " "
				+ (f2.getPrecedence() == getPrecedence() ? "(" + f2.getText() + ")" : getTermText(f2));
	}

	protected abstract String getOpString();

}
