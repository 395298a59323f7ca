/*
 * Base class for a named set of commands: ScriptInterpreter.installProvider sets the interpreter
 * on it first and then calls configure so that it can register its commands.
 */
package com.belmeza.script;

import java.util.logging.Logger;

public abstract class CommandsProvider {

	protected ScriptInterpreter interpreter;

	public CommandsProvider() {
	}

	public ScriptInterpreter getInterpreter() {
		return interpreter;
	}

	protected void setInterpreter(ScriptInterpreter interpreter) throws Exception {
		this.interpreter = interpreter;
	}

	public Logger getLogger() {
		return (interpreter != null ? ScriptInterpreter.logger : null);
	}

	public abstract String getName();

	protected abstract void configure(ScriptInterpreter shell) throws Exception;
}
