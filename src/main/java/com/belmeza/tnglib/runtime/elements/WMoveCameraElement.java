/*
 * Moves the viewer camera from wherever it is when the element first runs to a stored end pose
 * made of position, target and up, smoothly over the element's duration. The setters copy values
 * into endCamera instead of keeping the caller's vectors. On the first exec, prepare captures the
 * runtime's current camera as the start and initialises the interpolator. Each exec then asks the
 * interpolator for the camera at the given time and pushes that camera into the runtime. rollback
 * drops the captured start so that the next run captures it again.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.matrix.W3Vector;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.interpolation.WSmoothCameraInterpolator;
import com.belmeza.viewer.WCameraInfo;

import java.util.Map;

public class WMoveCameraElement extends AWInstruction {
	public static final String PROP_POSITION = "position";
	public static final String PROP_TARGET = "target";
	public static final String PROP_UP = "up";

	private WCameraInfo currentCamera;
	private WCameraInfo startCamera;
	private WCameraInfo endCamera = new WCameraInfo();
	private WSmoothCameraInterpolator interpolator = new WSmoothCameraInterpolator();

	public void setPosition(W3Vector position) {
		final W3Vector oldPosition = new W3Vector(endCamera.cameraPosition);
		// setValues copies into endCamera, so later changes to the passed vector do not move the
		// end pose; the old value is copied first so that the change event carries distinct old
		// and new values.
		endCamera.cameraPosition.setValues(position);
		pcs.firePropertyChange(PROP_POSITION, oldPosition, position);
	}

	public W3Vector getPosition() {
		return endCamera.cameraPosition;
	}

	public void setTarget(W3Vector target) {
		final W3Vector oldTarget = new W3Vector(endCamera.targetPosition);
		endCamera.targetPosition.setValues(target);
		pcs.firePropertyChange(PROP_TARGET, oldTarget, target);
	}

	public W3Vector getTarget() {
		return endCamera.targetPosition;
	}

	public void setUp(W3Vector up) {
		final W3Vector oldUp = new W3Vector(endCamera.up);
		endCamera.up.setValues(up);
		pcs.firePropertyChange(PROP_UP, oldUp, up);
	}

	public W3Vector getUp() {
		return endCamera.up;
	}

	public void setCamera(WCameraInfo camera) {
		setPosition(camera.cameraPosition);
		setTarget(camera.targetPosition);
		setUp(camera.up);
	}

	@Override
	public void exec(float cTime, IWTrainingRuntime runtime)
			throws ElementStateException {
		// A zero duration cannot be interpolated over, so the camera jumps straight to the end
		// pose.
		if (duration != 0) {
			prepare(runtime);
			interpolator.getCamera(currentCamera, cTime);
			runtime.setCameraInfo(currentCamera);
			this.cTime = cTime;
		} else {
			exec(runtime);
		}
	}

	private void prepare(IWTrainingRuntime runtime) {
		// A null startCamera marks a run that has not been prepared yet; the start is captured
		// once, so later frames interpolate from a fixed start rather than from the camera as it
		// is currently moving.
		if (startCamera == null) {
			startCamera = new WCameraInfo();
			runtime.getCameraInfo(startCamera);
			currentCamera = new WCameraInfo();
			interpolator.init(startCamera, endCamera, duration);
		}
	}

	@Override
	public AWInstruction clone() {
		WMoveCameraElement clone;
		clone = new WMoveCameraElement();
		clone.setDuration(getDuration());
		clone.setPosition(getPosition());
		clone.setTarget(getTarget());
		clone.setUp(getUp());
		return clone;
	}

	@Override
	public void exec(IWTrainingRuntime runtime) throws ElementStateException {
		prepare(runtime);
		// Asking for the camera at time equal to the duration gives the end of the interpolation.
		interpolator.getCamera(currentCamera, duration);
		runtime.setCameraInfo(currentCamera);
		cTime = duration;
	}

	@Override
	public void rollback(IWTrainingRuntime runtime)
			throws ElementStateException {
		// Clearing startCamera forces prepare to capture the camera again and re-initialise the
		// interpolator on the next exec.
		startCamera = null;
		currentCamera = null;
		cTime = 0;
	}

	@Override
	public void visit(ElementsVisitor visitor) {
		visitor.moveCamera(this);
	}

	@Override
	public WTngInstructionType getType() {
		return WTngInstructionType.MOVE_CAMERA;
	}

	@Override
	public void storeState(Map<String, Object> state) {
		state.put("duration", getDuration());
		// Copies are stored because the getters return the live vectors inside endCamera, which
		// the setters overwrite in place.
		state.put(PROP_POSITION, new W3Vector(getPosition()));
		state.put(PROP_TARGET, new W3Vector(getTarget()));
		state.put(PROP_UP, new W3Vector(getUp()));
	}

	@Override
	public void restoreState(Map<String, Object> state) {
		setDuration((Float) state.get("duration"));
		setPosition((W3Vector) state.get(WMoveCameraElement.PROP_POSITION));
		setTarget((W3Vector) state.get(WMoveCameraElement.PROP_TARGET));
		setUp((W3Vector) state.get(WMoveCameraElement.PROP_UP));
	}
}
