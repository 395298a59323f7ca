package com.belmeza.animation;

/**
 * Manages the simulation time.
 */
public class TimeManager {

	private volatile boolean running = false;
	private volatile boolean paused = false;
	private long stepStartNanos;
	public static final long DEFAULT_STEP_TIME_MILLIS = 40L;
	private long timeTick = DEFAULT_STEP_TIME_MILLIS;

	public TimeManager() {
		// Make sure that Java timers are accurate
		HRTimer.fix();
	}

	public void step() {
		// Stores the negated start, so adding nanoTime in sleep() yields the elapsed nanoseconds.
		stepStartNanos = -System.nanoTime();
	}

	public void sleep() {
		stepStartNanos += System.nanoTime();
		// Sleeps for the rest of the tick: a 40 ms tick after a 15 ms step sleeps 25 ms.
		long millis = timeTick - (long) (stepStartNanos * 1e-6);
		try {
			// An overrunning step yields instead of sleeping, so there is no catch-up delay.
			if (millis < 1) {
				Thread.yield();
			} else {
				Thread.sleep(millis);
			}
		} catch (InterruptedException ex) {
			// Interruption ends the runner thread with an unchecked exception.
			throw new IllegalStateException("Simulation thread interrupted");
		}
	}

	/**
	 * Starts the simulation time. This causes that the elapsed time starts
	 * counting.
	 */
	public void start() {
		paused = false;
		if (running == false) {
			running = true;
		}
	}

	/**
	 * Stops the simulation time. This causes that the elapsed time stops
	 * counting.
	 */
	public void stop() {
		paused = false;
		if (running == true) {
			running = false;
		}
	}

	/**
	 * Pauses the simulation time.
	 */
	public void pause() {
		paused = true;
	}

	/**
	 * Resumes the simulation time.
	 */
	public void resume() {
		paused = false;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * @return time tick in milliseconds
	 */
	public long getTimeTick() {
		return timeTick;
	}

	/**
	 * Sets the time tick.
	 * 
	 * @param timeTick time tick in milliseconds
	 */
	public void setTimeTick(long timeTick) {
		this.timeTick = timeTick;
	}
}
