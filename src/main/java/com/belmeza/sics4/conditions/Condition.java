package com.belmeza.sics4.conditions;

import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.header.InstructionContainer;

/** 
 * This class represents a generic boolean condition. <br>
 * Subclasses have to implement verify
 */
public abstract class  Condition {
	/**
	 * Container used by subclasses to resolve declaration names and reach the communication
	 * driver.
	 */
	protected InstructionContainer instrCont;
	/**
 	 * @return True if conditions are met
	 */
	public abstract boolean verify() throws  ExecuteException;
}
