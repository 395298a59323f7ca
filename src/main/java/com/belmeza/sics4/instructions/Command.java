/*
 * Abstract base for command instructions, passing its two constructor arguments on to Instruction.
 */
package com.belmeza.sics4.instructions;

public abstract class Command extends Instruction {
	protected Command(String l, String o){
		super(l,o);
	}

}
