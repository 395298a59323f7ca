/*
 * Leaf of an equation tree whose reported value is the stored value times a factor taken from
 * optional dimensions. Its recalc does nothing because a leaf has no children.
 */
package com.belmeza.equation;

import com.belmeza.units.AWUnitSystem;
import com.belmeza.units.expression.WDimensionalExpression;

public abstract class AWTerminalValue extends AWFunction {

	private WDimensionalExpression dimensions;
	private double dimensionFactor = 1;

	final byte recalc() {
		return 0;
	}

	public void setDimensions(String dimensionStr) {
		dimensions = new WDimensionalExpression(dimensionStr);
	}

	public WDimensionalExpression getDimensions() {
		return dimensions;
	}

	@Override
	public void convert(AWUnitSystem unitSystem) {
		// Without dimensions the factor stays 1. After a conversion the parent is told, so
		// ancestors pick up the newly scaled value; for example, a stored 2 with factor 1000 reads
		// as 2000.
		if (dimensions != null) {
			dimensions.convert(unitSystem);
			dimensionFactor = dimensions.getFactor();
			if (parent != null) {
				parent.childChanged();
			}
		}
	}

	@Override
	public double getValue() {
		return dimensionFactor * value;
	}

	@Override
	public int getPrecedence() {
		return 700;
	}
}
