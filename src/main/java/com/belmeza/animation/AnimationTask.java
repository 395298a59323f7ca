package com.belmeza.animation;

/**
 * Encapsulates an animation which is performed along the simulation time.
 */
public interface AnimationTask {

	/**
	 * Called to initialize the task, before the first step of the task is
	 * executed.
	 */
	void init();

	/**
	 * Performs an step of the task.
	 * 
	 * @param delta time elapsed from the previous step, in milliseconds
	 * @return true if the task is running, false if it has ended
	 */
	boolean step(double delta);

	/**
	 * Runs the stored end action. This method does nothing in case this task
	 * has no end action.
	 */
	void runEndAction();
}
