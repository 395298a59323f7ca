package com.belmeza.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Task which encapsulates a list of other tasks, all of which are executed in
 * parallel. When all tasks of the list end, this task ends too.
 * 
 * @param <T>
 *            Task type
 */
public class ParallelAnimationTask<T extends AnimationTask> extends AnimationTaskAdapter implements TaskContainer<T> {
	protected List<T> tasks;

	@Override
	public void addTask(T task) {
		if (task != null) {
			if (tasks == null) {
				tasks = new ArrayList<T>();
			}
			tasks.add(task);
		}
	}

	public void removeTask(T task) {
		if (task != null) {
			if (tasks != null) {
				tasks.remove(task);
			}
		}
	}

	@Override
	public void init() {
		if (tasks != null) {
			int nc = tasks.size();
			for (int i = 0; i < nc; i++) {
				tasks.get(i).init();
			}
		}
	}

	@Override
	public boolean step(double delta) {
		// An empty or unset container ends at once.
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		boolean hasMoreTasks = false;
		// Execute a step of all tasks
		for (int i = 0, nc = tasks.size(); i < nc; i++) {
			AnimationTask task = tasks.get(i);
			// Non-short-circuit OR so every child still steps after one reports true.
			hasMoreTasks = hasMoreTasks | task.step(delta);
		}
		return hasMoreTasks;
	}

	public int getTaskCount() {
		// Throws if no task was ever added, since tasks is created lazily.
		return tasks.size();
	}

	/**
	 * Throws if no task was ever added, since tasks is created lazily.
	 */
	public void clear() {
		tasks.clear();
	}
}
