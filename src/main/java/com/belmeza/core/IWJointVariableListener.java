package com.belmeza.core;

/**
 * Defines the listener for a jointvariable.
 * This listener redefines the operations needed for a joint variable
 * event management.
 */
public interface IWJointVariableListener {
	/**
	 * Informs about the change in the value of the controlled joint variable.
	 * @param jVar	The joint variable that fired the notification.
	 */
	public void jointVariableValueChanged(AWJointVariable jVar);
}
