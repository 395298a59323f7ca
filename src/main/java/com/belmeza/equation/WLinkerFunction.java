/*
 * Root of an equation tree that hands each newly computed value to a target. Its recalc returns
 * the target's code, which among the shown nodes is the only source of a non-zero result and so
 * triggers the rollback in childChanged.
 */
package com.belmeza.equation;

import com.belmeza.units.AWUnitSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Root function that passes the value of its function to a target
 * 
 */
public class WLinkerFunction extends AWFunction {
	private IWFunctionTarget target;
	private AWFunction function;

	public WLinkerFunction(IWFunctionTarget target, AWFunction function) {
		super();
		this.function = function;
		this.function.parent = this;
		this.target = target;
		recalc();
	}

	@Override
	byte recalc() {
		value = function.getValue();
		return target.setValue(value);
	}

	@Override
	public void convert(AWUnitSystem unitSystem) {
		function.convert(unitSystem);
	}

	@Override
	public String getText() {
		return function.getText();
	}

	@Override
	public void getVariables(List<WVariable> variables) {
		function.getVariables(variables);
	}

	/**
	 * Detaches the target and unregisters every variable in the tree from its source, so the
	 * sources stop sending changes to this tree.
	 */
	public void unlink() {
		target = null;
		List<WVariable> variables = new ArrayList<>();
		function.getVariables(variables);
		for (WVariable variable : variables) {
			variable.unregister();
		}
	}

	@Override
	public int getPrecedence() {
		return 0;
	}

}
