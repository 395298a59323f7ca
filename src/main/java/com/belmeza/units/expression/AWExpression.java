package com.belmeza.units.expression;

import com.belmeza.units.AWUnitSystem;

/**
 * @class AWExpression
 * 
 *        Base class for an expression. Every predefined or not unit is an
 *        expression
 * 
 * 
 */
public abstract class AWExpression {

	/**
	 * Gets a reference to the implemented dimensional Exponent
	 * 
	 * @return a reference to the implemented dimensional Exponent
	 */
	abstract public WDimensionalExponents getDimensions();

	/**
	 * Calculates the conversion factor for this expression in the given unit
	 * system.
	 * 
	 * @param system : a reference to the unit system on which the conversion
	 *               factor should be evaluated
	 * 
	 * @return the conversion factor
	 */
	abstract public double getConversionFactor(AWUnitSystem system);
	
	/**
	 * Gives a textual form of the expression, with parenthesised subexpressions for composite
	 * nodes.
	 */
	abstract public String getText();

}
