package com.belmeza.animation;

import java.util.ArrayList;

/**
 * Manager for an animation task. The task is stepped at a fixed frequency in a
 * different thread.
 */
public class AnimationManager {

	/**
	 * All mutable state below is guarded by lock, except the getters, which read without it.
	 */
	private final TimeManager timeManager;
	private final ArrayList<AnimationListener> listeners;
	private AnimationTask task;
	private boolean taskEnded;
	private Thread runnerThread;
	private final Object lock;
	private double elapsedTime;
	private double timeFactor;
	private double timeDelta;

	public AnimationManager() {
		this.listeners = new ArrayList<AnimationListener>();
		this.timeManager = new TimeManager();
		this.lock = new Object();
		this.elapsedTime = 0;
		this.timeFactor = 1;
		// Starts with a factor of 1, so the simulated delta equals the tick: 40 ms by default.
		this.timeDelta = timeManager.getTimeTick();
	}

	public AnimationTask getTask() {
		return task;
	}

	public void setTask(AnimationTask task) {
		this.task = task;
		this.taskEnded = false;
	}

	/**
	 * Performs an animation step, calls the step method of the task,
	 * notifies the step to the step listeners and increases the time counters.
	 */
	public void step() {
		synchronized (lock) {
			// Simulated time advances by timeDelta per step, not by wall-clock time; with a factor
			// of 2 each 40 ms tick adds 80 ms.
			elapsedTime += timeDelta;
			// Marks the start of the step, so that sleep() can subtract the time spent in the task
			// and the listeners.
			timeManager.step();
			stepTask(timeDelta);
			int nc = listeners.size();
			for (int i = 0; i < nc; i++) {
				AnimationListener listener = listeners.get(i);
				listener.animationStep(timeDelta);
			}
		}
	}

	/**
	 * Starts the animation, this causes that the time counter to start.
	 */
	public void start() {
		// Holding the lock makes the running check and the thread start atomic, so two calls
		// cannot start two runner threads.
		synchronized (lock) {
			if (!timeManager.isRunning()) {
				elapsedTime = 0;
				taskEnded = false;
				timeManager.start();
				int nc = listeners.size();
				for (int i = 0; i < nc; i++) {
					AnimationListener listener = listeners.get(i);
					listener.animationStarted();
				}
				// The runner loops until the manager stops or pauses; resume() starts a new runner
				// thread.
				runnerThread = new Thread(runner);
				runnerThread.start();
			}
		}
	}

	/**
	 * Stops the animation, this causes that the counter time to stop and
	 * runs the end action of the task if any.
	 */
	public void stop() {
		synchronized (lock) {
			if (timeManager.isRunning()) {
				timeManager.stop();
				// Runs the task's end action even if the task has not finished its steps.
				clear();
				int nc = listeners.size();
				for (int i = 0; i < nc; i++) {
					AnimationListener listener = listeners.get(i);
					listener.animationStopped();
				}
			}
		}
	}

	/**
	 * Pauses the animation.
	 */
	public void pause() {
		synchronized (lock) {
			// Only sets the flag; the runner sees it and exits after its current step.
			timeManager.pause();
		}
	}

	/**
	 * Resumes the animation.
	 */
	public void resume() {
		synchronized (lock) {
			// Resuming a stopped manager does nothing, so a new thread is only started while
			// running and paused.
			if (timeManager.isRunning() && timeManager.isPaused()) {
				timeManager.resume();
				runnerThread = new Thread(runner);
				runnerThread.start();
			}
		}
	}

	/**
	 * Runs the end action of the task, if any.
	 */
	public void clear() {
		// Not synchronized; it is called from stop() under the lock, and external callers get no
		// locking.
		if (task != null && !taskEnded) {
			taskEnded = true;
			task.runEndAction();
		}
	}

	public double getElapsedTime() {
		return elapsedTime;
	}

	public boolean isRunning() {
		return timeManager.isRunning();
	}

	public boolean isPaused() {
		return timeManager.isPaused();
	}

	/**
	 * Adds a step listener, these listeners are called when a step of the
	 * animation runs.
	 * 
	 * @param listener listener to add
	 */
	public void addListener(AnimationListener listener) {
		synchronized (lock) {
			listeners.add(listener);
		}
	}

	/**
	 * Removes a previously registered listener. If the listener has not been
	 * registered, this method does nothing.
	 * 
	 * @param previous listener to remove
	 */
	public void removeListener(AnimationListener previous) {
		synchronized (lock) {
			listeners.remove(previous);
		}
	}

	/**
	 * Returns the duration in milliseconds of each step.
	 * 
	 * @return duration of an step
	 */
	public long getStepDurationMillis() {
		// Returns the default constant, not the current tick set by setTimeTick.
		return TimeManager.DEFAULT_STEP_TIME_MILLIS;
	}

	/**
	 * Sets the simulation time delta.
	 * 
	 * @param timeDelta
	 *            simulation time delta, in milliseconds
	 */
	public void setTimeDelta(double timeDelta) {
		synchronized (lock) {
			this.timeDelta = timeDelta;
		}
	}

	/**
	 * Returns the simulation time delta.
	 * 
	 * @return simulation time delta, in milliseconds
	 */
	public double getTimeDelta() {
		return timeDelta;
	}

	/**
	 * Sets a factor which modifies the standard time delta.
	 * 
	 * @param timeFactor
	 *            time factor
	 */
	public void setTimeFactor(double timeFactor) {
		synchronized (lock) {
			this.timeFactor = timeFactor;
			// The delta is always recomputed from the current tick, so a later setTimeDelta is
			// overwritten by the next factor or tick change.
			this.timeDelta = timeManager.getTimeTick() * timeFactor;
		}
	}

	/**
	 * Returns the time factor.
	 * 
	 * @return time factor
	 */
	public double getTimeFactor() {
		return timeFactor;
	}

	/**
	 * Sets the time tick.
	 * 
	 * @param timeTick
	 *            time tick in milliseconds
	 */
	public void setTimeTick(long timeTick) {
		synchronized (lock) {
			timeManager.setTimeTick(timeTick);
			// Keeps the delta consistent with the new tick: a 20 ms tick with factor 4 gives an 80
			// ms delta.
			timeDelta = timeTick * timeFactor;
		}
	}

	/**
	 * Returns the time tick.
	 * 
	 * @return time tick in milliseconds
	 */
	public long getTimeTick() {
		return timeManager.getTimeTick();
	}

	/**
	 * Runs an step of the task.
	 */
	private void stepTask(double delta) {
		// A null task is allowed; steps then only advance time and notify listeners.
		if (this.task != null) {
			// step the task
			if (!this.task.step(delta) && !this.taskEnded) {
				// if the task has ended, run its end action
				this.taskEnded = true;
				this.task.runEndAction();
			}
		}
	}

	/**
	 * Runnable which is started when the animation starts and ends when the
	 * animation stops or is paused.
	 */
	private final Runnable runner = new Runnable() {
		@Override
		public void run() {
			// Exits on stop or pause; the flags are volatile, so changes from other threads are
			// seen.
			while (timeManager.isRunning()) {
				synchronized (lock) {
					if (timeManager.isPaused() || Thread.currentThread() != runnerThread) {
						break;
					}
					AnimationManager.this.step();
				}
				timeManager.sleep();
			}
		}
	};
}
