package com.belmeza.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Task which encapsulates a list of other tasks, all of which are executed
 * serially. When all tasks of the list end, this task ends too.
 * 
 * @param <T>
 *            Task type
 */
public class SerialAnimationTask<T extends AnimationTask> extends AnimationTaskAdapter implements TaskContainer<T> {
	protected List<T> tasks;
	protected int index = 0;
	protected T cTask;

	@Override
	public void addTask(T task) {
		if (task != null) {
			if (tasks == null) {
				tasks = new ArrayList<T>();
			}
			tasks.add(task);
		}
	}

	@Override
	public void init() {
		this.cTask = null;
		this.index = 0;
		// Each init restarts from the first task; only the current task is initialised, and later
		// tasks are initialised as they become current.
		if (tasks != null && !tasks.isEmpty()) {
			cTask = tasks.get(0);
			cTask.init();
		}
		// If there is no task, do nothing
	}

	@Override
	public boolean step(double delta) {
		if (cTask == null) {
			return false;
		}
		boolean hasMore = cTask.step(delta);
		if (!hasMore) {
			// Pass to next task
			if (index + 1 < tasks.size()) {
				cTask = tasks.get(++index);
				cTask.init();
				// Reports true even if the new task would end at once; it ends on its next step.
				hasMore = true;
			} else {
				// All tasks are done
				cTask = null;
				hasMore = false;
			}
		}
		return hasMore;
	}

	public List<T> getTaskList() {
		return tasks;
	}
}
