package com.belmeza.equation;

/**
 * Supplies values for named variables.
 */
public interface IWVariableSource {

	/**
	 * Called after variable has been constructed and associated
	 */
	void registerVariable(WVariable variable);

	/**
	 * Called when function referencing this variable is deleted
	 */
	void unregisterVariable(WVariable variable);

	/**
	 * Called when a variable is constructed, to get initial value.
	 * 
	 * @return Variable value
	 */
	double getValue();
}
