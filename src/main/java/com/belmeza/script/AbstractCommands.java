package com.belmeza.script;

import com.belmeza.animation.AnimationTask;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base for script command sets that enqueue animation tasks into a shared execution manager
 * instead of running them directly.
 */
public abstract class AbstractCommands {

	protected static final Logger logger = Logger.getLogger("simulation.commands");

	protected CommandsExecutionManager executionManager;

	/**
	 * The commands are associated with a script interpreter.
	 * 
	 * This is used to delegate the enqueuing method.
	 */
	public AbstractCommands() {
		this.executionManager = null;
	}

	public AbstractCommands(CommandsExecutionManager executionManager) {
		this.executionManager = executionManager;
	}

	/**
	 * @return the executionManager
	 */
	public CommandsExecutionManager getExecutionManager() {
		return executionManager;
	}

	/**
	 * @param executionManager
	 *            the executionManager to set
	 */
	public void setExecutionManager(CommandsExecutionManager executionManager) {
		this.executionManager = executionManager;
	}

	/**
	 * Fails fast when no manager is set; any error the manager raises while adding is logged and
	 * swallowed, so the script keeps running without that task.
	 */
	protected void addCommand(AnimationTask t) {
		if (this.executionManager == null) {
			throw new IllegalStateException("Commands class has been configured with a null execution manager");
		}
		try {
			this.executionManager.addTask(t);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error configuring command {0}: {1}", new Object[] { t, e });
		}
	}
}
