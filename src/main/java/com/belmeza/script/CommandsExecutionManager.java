package com.belmeza.script;

import com.belmeza.animation.AnimationTask;
import com.belmeza.animation.ParallelAnimationTask;
import com.belmeza.animation.SerialAnimationTask;
import com.belmeza.animation.TaskContainer;

import java.util.LinkedList;

/**
 * A commands execution stack.<br>
 * 
 * Every time a new parallel or serial execution is requested, the stack is
 * updated.<br>
 * The current running task is always the first.
 */
public class CommandsExecutionManager {

	protected LinkedList<TaskContainer> stack;
	protected TaskContainer currentTask;

	public CommandsExecutionManager() {
		this.stack = new LinkedList<TaskContainer>();
	}

	/**
	 * Add the task to the current task and make it the current one.
	 */
	public void push(TaskContainer pushTask) {
		// The first container pushed has no parent, so it becomes the root; every later one is
		// nested inside the current container before it takes over.
		if (currentTask != null) {
			addTask(pushTask);
		}
		this.stack.push(pushTask);
		currentTask = pushTask;
	}

	/**
	 * Pop the current task; the next one on the stack, if any, becomes the
	 * current task.
	 */
	public void pop() {
		// Throws if nothing is pushed; afterwards the new top of the stack, or null when empty,
		// becomes current.
		this.stack.pop();

		if (this.stack.size() != 0) {
			currentTask = this.stack.getFirst();
		} else {
			currentTask = null;
		}
	}

	/**
	 * Requires an open container; with none pushed, currentTask is null and this throws.
	 */
	public void addTask(AnimationTask task) {
		currentTask.addTask(task);
	}

	public void startParallel() {
		push(new ParallelAnimationTask<AnimationTask>());
	}

	/**
	 * Only closes a parallel block that is the innermost open one, so serial and parallel blocks
	 * must be closed in reverse order of opening.
	 */
	public void stopParallel() throws Exception {
		if (currentTask == null || currentTask instanceof ParallelAnimationTask == false) {
			throw new IllegalStateException("No open parallel execution");
		}
		pop();
	}

	public void startSerial() {
		push(new SerialAnimationTask<AnimationTask>());
	}
	
	public TaskContainer getCurrentTask() {
		return currentTask;
	}

	public void stopSerial() {
		if (currentTask == null || currentTask instanceof SerialAnimationTask == false) {
			throw new IllegalStateException("No open serial execution");
		}
		pop();
	}
}
