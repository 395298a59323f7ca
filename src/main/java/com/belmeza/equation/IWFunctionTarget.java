package com.belmeza.equation;

/**
 * Receives the value at the root of an expression.
 */
public interface IWFunctionTarget {

	/**
	 * Sets destination value. Called when associated function
	 * changes. Must return non-zero when error (range) occurs
	 */
	byte setValue(double value);

}
