package com.belmeza.script;

import bsh.Interpreter;

import com.belmeza.animation.AnimationTask;
import com.belmeza.animation.ParallelAnimationTask;
import com.belmeza.animation.SerialAnimationTask;
import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileDataSource;

import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A BeanShell interpreter that is also the task stack, so script commands enqueue into whatever
 * block is open while they run.
 */
public class ScriptInterpreter extends CommandsExecutionManager {

	private HashMap<String, CommandsProvider> providers;
	protected Interpreter interpreter;
	protected static final Logger logger = Logger.getLogger("d3.scripting");

	public ScriptInterpreter() {
		this(new Interpreter(), Level.SEVERE);
	}

	public ScriptInterpreter(Level lv) {
		this(new Interpreter(), lv);
	}

	/**
	 * Create a new interpreter
	 * 
	 * @param i
	 */
	public ScriptInterpreter(Interpreter i, Level lv) {
		this.interpreter = i;
		this.providers = new HashMap<String, CommandsProvider>();
		logger.setLevel(lv);
		try {
			// Exposes this object to scripts as "shell"; a failure is only logged and the
			// interpreter is still usable.
			setVariable("shell", this);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Unable to init properly intepreter context");
		}
	}

	/**
	 * Install a new commands provider
	 * 
	 * @param provider
	 * @throws Exception
	 */
	public void installProvider(CommandsProvider provider) throws Exception {
		String name = provider.getName();
		// Providers with a null name are ignored entirely: not bound, configured or registered. A
		// repeated name replaces the earlier provider.
		if (name != null) {
			provider.setInterpreter(this);
			provider.configure(this);
			providers.put(name, provider);
			logger.log(Level.INFO, "{0} installed", provider.getName());
		}
	}

	/**
	 * Load a simulation plugin
	 * 
	 */
	public void load(IWDataSource source) throws Exception {

		IWDataSource parent = source.getParent();
		if (parent != null) {
			// Changes the script working directory to the source's folder so relative paths in the
			// script resolve from there; backslashes are turned into forward slashes for the
			// script string.
			final String path = parent.getAbsoluteName().replace('\\', '/');
			this.interpreter.eval("cd(\"" + path + "\")");
		}
		InputStreamReader input = new InputStreamReader(source.createInputStream());
		this.interpreter.eval(input);
		// The reader is not closed if eval throws.
		input.close();
	}

	/**
	 * @param command
	 * @return
	 * @throws Exception
	 */
	public AnimationTask execute(String command) throws Exception {
		// Opens an outer serial block that is left on the stack and returned, so the caller owns
		// it and must pop it; if the command fails, it is popped here.
		push(new SerialAnimationTask<AnimationTask>());
		try {
			runCommand(command);
		} catch (Exception e) {
			pop();
			throw e;
		}
		return currentTask;
	}

	/**
	 * @param command
	 * @throws Exception
	 */
	private void runCommand(String command) throws Exception {
		push(new SerialAnimationTask<AnimationTask>());
		// The command is called as a no-argument script function, e.g. "move" becomes "move();",
		// and its tasks go into its own serial block.
		try {
			this.interpreter.eval(command + "();");
		} finally {
			pop();
		}
	}

	public void executeParallel(String... commands) throws Exception {
		// Each command gets its own serial block inside one parallel block, so commands run side
		// by side while each keeps its own order.
		push(new ParallelAnimationTask<AnimationTask>());
		logger.info("{executeParallel} start");
		try {
			for (int i = 0; i < commands.length; ++i)
				runCommand(commands[i]);
			logger.info("{executeParallel} end");
		} finally {
			pop();
		}
	}

	/**
	 * Import commands from a commands provider.
	 * 
	 * @param provider
	 * @throws Exception
	 */
	public void importCommands(String provider) throws Exception {
		ScriptInterpreter.logger.log(Level.INFO, "'{'importCommands'}' loading commands package {0}", provider);
		this.interpreter.eval("importCommands(\"" + provider + "\");");
	}

	/**
	 * Import all classes within the specified package
	 * 
	 * @param pack
	 * @throws Exception
	 */
	public void importPackage(String pack) throws Exception {
		ScriptInterpreter.logger.log(Level.INFO, "'{'importPackages'}' loading java package {0}", pack);
		this.interpreter.eval("import " + pack + ".*;");
	}

	/**
	 * Import static fields and methods from the specified class.
	 * 
	 * @param type
	 * @throws Exception
	 */
	public void importStatic(Class type) throws Exception {
		ScriptInterpreter.logger.log(Level.INFO, "'{'importStatic'}' loading java package {0}", type);
		this.interpreter.eval("import static " + type.getName() + ".*;");
	}

	public void setVariable(String name, Object var) throws Exception {
		// A null value throws here before anything is set.
		ScriptInterpreter.logger.log(Level.INFO, "'{'setVariable'}' {0} - {1}", new Object[] { name, var.getClass() });
		this.interpreter.set(name, var);
	}

	public void removeVariable(String name) throws Exception {
		ScriptInterpreter.logger.log(Level.INFO, "'{'removeVariable'}' removing {0}", name);
		this.interpreter.unset(name);
	}

	public String[] getProviders() {
		return this.providers.keySet().toArray(new String[this.providers.size()]);
	}

	public Object getVariable(String name) throws Exception {
		return this.interpreter.get(name);
	}

	public <T> T getVariable(String name, Class<T> type) throws Exception {
		Object value = this.interpreter.get(name);
		// A missing variable gives null rather than a cast failure; a value of the wrong type
		// throws ClassCastException.
		if (value == null)
			return null;
		return type.cast(value);
	}

	/**
	 * Create a new data source from the specified path.<br>
	 * 
	 * @param path
	 *            the relative path from the current simulation file
	 * @return
	 * @throws Exception
	 */
	public IWDataSource source(String path) throws Exception {
		// Resolves against the script's current directory, which load sets to the loaded file's
		// folder.
		File file = this.interpreter.pathToFile(path);
		return new WFileDataSource(file);
	}

	/**
	 * @return the logger
	 */
	public Logger getLogger() {
		return logger;
	}
}
