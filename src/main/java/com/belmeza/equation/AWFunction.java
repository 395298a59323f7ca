/*
 * Base node of an equation tree. Each node caches its value and keeps a link to its parent, so a
 * change at a leaf is recomputed upward through childChanged.
 */
package com.belmeza.equation;

import com.belmeza.units.AWUnitSystem;

import java.util.List;

public abstract class AWFunction {

	protected double value;
	protected AWFunction parent;

	public double getValue() {
		return value;
	}

	abstract byte recalc();

	/**
	 * Recomputes this node and then its ancestors. If any step returns non-zero, each node on that
	 * path restores its previous value and the code is passed back down.
	 */
	protected byte childChanged() {
		double previousValue = value;

		byte retv;

		retv = recalc();
		if (retv != 0)
			value = previousValue;
		else if (parent != null) {
			retv = parent.childChanged();
			if (retv != 0)
				value = previousValue;
		}

		return retv;
	}

	public abstract void convert(AWUnitSystem unitSystem);

	public abstract String getText();

	public abstract void getVariables(List<WVariable> variables);

	public abstract int getPrecedence();

}
