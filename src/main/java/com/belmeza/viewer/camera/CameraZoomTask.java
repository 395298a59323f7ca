package com.belmeza.viewer.camera;

import com.belmeza.viewer.matrix.WGLVector;

public class CameraZoomTask {
	public static final float MIN_DISTANCE = 0.01f;

	private final int anchorX;

	private final int anchorY;

	private final int stepX;

	private final int stepY;

	private float speedFactor = 1;

	private int stepCount = 0;

	public CameraZoomTask(float sensitivity, int screenX, int screenY, int centerX, int centerY) {
		anchorX = screenX;
		anchorY = screenY;
		// Each of the five steps moves one fifth of the offset from the center; integer division
		// drops any remainder, e.g. 23 pixels gives steps of 4.
		stepX = (screenX - centerX) / 5;
		stepY = (screenY - centerY) / 5;
		speedFactor = sensitivity;
	}

	/**
	 * Handles one zoom step. While the step counter can still move in the
	 * zoom direction (between 0 and 5), the target is also shifted towards
	 * the position provided in the constructor.
	 * @param perspective the camera to zoom
	 * @param amount zoom amount; its sign gives the direction
	 */
	public void step(WCameraPerspective perspective, int amount) {
		// Only the sign steers the target shift; the magnitude of amount still scales the distance
		// change.
		int multiplier = (int)Math.signum(amount);

		WGLVector target = perspective.getTarget();

		float distance = perspective.getTargetDistance();
		float newDistance;
		// The target shift happens at most five times inward before being undone outward, so the
		// target returns toward its start when zooming back.
		if (advanceStep(multiplier)) {
			float xStep = (multiplier * stepX) * distance / perspective.getWindowWidth();
			// Negated because screen y grows downward while the up vector points up.
			float yStep = -(multiplier * stepY) * distance / perspective.getWindowHeight();

			WGLVector up = perspective.getUp();
			WGLVector side = perspective.getSide();

			target.x += up.x * yStep + side.x * xStep;
			target.y += up.y * yStep + side.y * xStep;
			target.z += up.z * yStep + side.z * xStep;
		}
		WGLVector relVector = perspective.getForward();

		// Zoom forwards in the camera direction
		newDistance = (1 - 0.02f * amount * speedFactor) * distance;

		// Make sure that the target doesn't collide with the origin
		if( newDistance < MIN_DISTANCE ) {
			// Clamped so a large amount, which can make the factor zero or negative, never puts
			// the eye on or past the target.
			newDistance = MIN_DISTANCE;
		}

		// Compute the new eye
		perspective.getEye().setValues(target.x + relVector.x * newDistance,
				target.y + relVector.y * newDistance,
				target.z + relVector.z * newDistance);

		perspective.setTargetDistance(newDistance);
		perspective.updateModelView();
	}

	public boolean isTarget(int screenX, int screenY) {
		// Both axes must lie within 5 pixels of the anchor.
		return Math.abs(anchorX - screenX) < 5 && Math.abs(anchorY - screenY) < 5;
	}

	/**
	 * Moves the step counter one step in the given direction, within 0 and 5.
	 * @param direction positive to step in, otherwise out
	 * @return whether the counter moved
	 */
	private boolean advanceStep(int direction) {
		if (direction > 0) {
			if (stepCount != 5) {
				stepCount++;
				return true;
			}
		} else if (stepCount != 0) {
			stepCount--;
			return true;
		}
		return false;
	}
}
