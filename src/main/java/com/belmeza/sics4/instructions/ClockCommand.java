/*
 * Base for clock commands, each of which completes in one execute call.
 */
package com.belmeza.sics4.instructions;

public abstract class ClockCommand extends Command {
	
	protected ClockCommand(String l, String o){
		super(l,o);
	}

	public boolean executionEnded() {
		return true;
	}
	
}
