/*
 * Named holder that pairs a task container with a locking flag; ScriptedLogic skips its script
 * logic while any running Operation is locking.
 */
package com.belmeza.script;

import com.belmeza.animation.TaskContainer;

public class Operation {

	private String name;
	private TaskContainer task;
	/**
	 * Defaults to false unless setLocking is called.
	 */
	private boolean locking;

	public Operation (String name, TaskContainer task) {
		this.name = name;
		this.task = task;
		
	}
	public Operation(){
		super();
		
	}
	
	public boolean isLocking() {
		return locking;
	}

	public void setLocking (boolean locking) {
		this.locking = locking;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TaskContainer getTask() {
		return task;
	}

	public void setTask(TaskContainer task) {
		this.task = task;
	}
	
}
