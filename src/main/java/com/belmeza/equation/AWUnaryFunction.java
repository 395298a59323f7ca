/*
 * Base for one-operand nodes: the constructor adopts the operand as its child and computes the
 * first value, and conversion and variable collection pass to that operand. Precedence 600 binds
 * tighter than ^ and looser than leaves.
 */
package com.belmeza.equation;

import com.belmeza.units.AWUnitSystem;

import java.util.List;

public abstract class AWUnaryFunction extends AWFunction {
	protected AWFunction f1;

	public AWUnaryFunction(AWFunction operand) {
		super();
		this.f1 = operand;
		this.f1.parent = this;
		recalc();
	}

	@Override
	public void convert(AWUnitSystem unitSystem) {
		f1.convert(unitSystem);
	}

	@Override
	public void getVariables(List<WVariable> variables) {
		f1.getVariables(variables);
	}

	@Override
	public int getPrecedence() {
		return 600;
	}

}
