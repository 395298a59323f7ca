package com.belmeza.units.expression;

import com.belmeza.units.IWConvertible;

/**
 * A leaf expression holding a single unit. The concrete subclass chooses which unit of the system
 * it is compared against.
 */
public abstract class WDimension<T extends IWConvertible> extends AWExpression {

	T unit;

	public WDimension(T unit) {
		this.unit = unit;
	}

	/**
	 * The result is the number of otherUnit units in one of this unit; for example, cm against
	 * mm gives 0.01 / 0.001 = 10.
	 */
	protected double getFactor(T otherUnit) {
		return unit.getFactor() / otherUnit.getFactor();
	}

	public T getunit() {
		return unit;
	}
	
	@Override
	public String getText(){
		return unit.toString();
	}

}
