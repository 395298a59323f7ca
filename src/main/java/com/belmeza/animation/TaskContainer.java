package com.belmeza.animation;

/**
 * Interface for task container.
 * 
 * <p>
 * A container holds a group of tasks of some generic type T. All contained
 * tasks must be of the same type T or a subtype of type T.
 * </p>
 *
 * @param <T>
 *            type of the elements of this container
 */
public interface TaskContainer<T> extends AnimationTask {

	/**
	 * Adds a task element.
	 * 
	 * @param task
	 *            Task to add
	 */
	void addTask(T task);
}
