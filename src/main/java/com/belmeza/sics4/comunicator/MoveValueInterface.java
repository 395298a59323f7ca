package com.belmeza.sics4.comunicator;

/**
 * 
 * 
 *         Interface to allow access for information in the
 *         MoveValueCommand classes.
 */
public interface MoveValueInterface extends MoveInterface {

	/**
	 * Value to set.
	 * @return
	 */
	public double getValue();	
	
	/**
	 * Move absolute/ Relative.
	 * @return
	 */
	public ValueType getValueType();	
}
