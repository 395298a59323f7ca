package com.belmeza.animation;

/**
 * Listener for an {@link AnimationManager animation manager}'s events.
 */
public interface AnimationListener {

	/**
	 * Called by the {@link AnimationManager#step() animation manager} after
	 * performing the animation step.
	 * 
	 * @param delta time elapsed from the previous step, in milliseconds
	 */
	void animationStep(double delta);

	/**
	 * Called by an {@link AnimationManager animation manager} when the animation
	 * starts.
	 */
	void animationStarted();

	/**
	 * Called by an {@link AnimationManager animation manager} when the animation
	 * stops.
	 */
	void animationStopped();
}
