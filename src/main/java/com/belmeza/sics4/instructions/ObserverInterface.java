package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ExecuteException;

/**
 * Interface that permits to schedule instructions to notify other instructions during the execution of 
 * a routine.
 */
public interface ObserverInterface {
	/**
	 * Called by the scheduler to notify waiting instructions; any failure is reported as an
	 * ExecuteException.
	 */
	public void sendNotify() throws ExecuteException;
}
