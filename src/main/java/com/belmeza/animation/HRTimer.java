package com.belmeza.animation;

/**
 * Makes the JVM's sleep and timer calls accurate to the millisecond: on some systems (Windows) the
 * timer resolution is raised only while a thread sleeps indefinitely, so one daemon thread does.
 */
public final class HRTimer {

	private static Thread sleeper;

	private HRTimer() {
	}

	public static synchronized void fix() {
		// Later calls return at once; one sleeping thread is enough for the whole JVM.
		if (sleeper != null) {
			return;
		}
		sleeper = new Thread("HRTimer") {
			@Override
			public void run() {
				try {
					Thread.sleep(Long.MAX_VALUE);
				} catch (InterruptedException e) {
					// ends the thread
				}
			}
		};
		// As a daemon thread, the endless sleep never keeps the JVM from exiting.
		sleeper.setDaemon(true);
		sleeper.start();
	}
}
