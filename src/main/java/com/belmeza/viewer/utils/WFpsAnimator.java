package com.belmeza.viewer.utils;

import com.belmeza.viewer.WView;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the view at a fixed rate; the default 40 ms gives about 25 frames per second.
 */
public class WFpsAnimator extends Thread {

	private WView view;
	private volatile boolean running;
	private volatile long sleepTime = 40;
	private volatile boolean enabled = true;
	private List<Listener> listeners = new ArrayList<Listener>();

	public WFpsAnimator(WView view) {
		this.view = view;
	}

	/**
	 * Integer division: 60 fps gives 16 ms, above 1000 gives 0, and 0 throws ArithmeticException.
	 */
	public void setFps(int fps) {
		this.sleepTime = 1000 / fps;
	}

	public void setSeepTime(long sleepTime) {
		this.sleepTime = sleepTime;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void run() {
		List<Listener> keepAliveListeners = new ArrayList<Listener>();
		running = true;
		long sleepDelta = 0L;
		while (running) {
			long startTime = System.currentTimeMillis();
			if (enabled) {
				// A copy is taken so listeners can be added or removed during a callback; the copy
				// is refreshed after the view refresh.
				keepAliveListeners.addAll(listeners);
				for (Listener listener : keepAliveListeners) {
					listener.frameStarted();
				}
				view.forceRefresh();
				keepAliveListeners.clear();
				keepAliveListeners.addAll(listeners);
				for (Listener listener : keepAliveListeners) {
					listener.frameEnded();
				}
				keepAliveListeners.clear();
			}
			long frameTime = System.currentTimeMillis() - startTime;
			// Sleep on the order of sleepTime milliseconds minus the measured
			// frame time (plus sleep granularity overshoot from the last pass)
			// Make sure we don't spin too fast, but also make sure to give up
			// timeslice.
			long sleepTimeLocal = sleepTime - frameTime - sleepDelta;
			if (sleepTimeLocal > 0) {
				try {
					Thread.sleep(sleepTimeLocal);
				} catch (InterruptedException ie) {
					// somebody woke us up; don't care
				}
			} else {
				sleepTimeLocal = 0;
				Thread.yield();
			}
			// Records how far the last sleep overran, so the next pass can make up for it.
			sleepDelta = (System.currentTimeMillis() - startTime) - frameTime - sleepTimeLocal;
		}
	}

	public void abort() {
		running = false;
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	/**
	 * listener for animation events
	 *
	 */
	public interface Listener {

		void frameStarted();

		void frameEnded();
	}
}
