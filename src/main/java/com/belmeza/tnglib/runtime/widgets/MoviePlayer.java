/*
 * Playback controls whose methods keep only the loop flag: getTextureRenderer returns null, and
 * stop runs pause, then rewind.
 */
package com.belmeza.tnglib.runtime.widgets;

public class MoviePlayer {
	private boolean loop;

	public MoviePlayer(String path) throws Exception {
	}

	public WidgetTexture getTextureRenderer() {
		return null;
	}

	public void play() {
	}

	public void pause() {
	}

	public void stop() {
		pause();
		rewind();
	}

	public void rewind() {
	}

	public void setLoop(boolean loop) {
		this.loop = loop;

	}

	public boolean isLoop() {
		return loop;
	}
}
