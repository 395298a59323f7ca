/*
 * Task base that stores an optional end action and runs it only when one is set; subclasses must
 * supply init and step.
 */
package com.belmeza.animation;

/**
 * Abstract implementation of the AnimationTask interface
 */
public abstract class AnimationTaskAdapter implements AnimationTask {
	private Runnable endAction;

	@Override
	public void runEndAction() {
		if (endAction != null) {
			endAction.run();
		}
	}

	@Override
	public abstract boolean step(double delta);

	public Runnable getEndAction() {
		return endAction;
	}

	public void setEndAction(Runnable endAction) {
		this.endAction = endAction;
	}
}
