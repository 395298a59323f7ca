package com.belmeza.viewer.camera;

import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.WView;

import java.util.List;

/**************************************************************************************************
 * <code>WCameraTask</code> steps the camera through a list of frames.
 */
public class WCameraTask {
    private final WCameraManager cameraManager;
	private final WView view;
    private final List<WCameraFrame> frames;
    private final WCameraInfo info = new WCameraInfo();

	private int index = 0;
	/**
	 * Builds a new camera task for the camera manager with the frames specified.
	 * @param cameraManager The target.
	 * @param frames The frames to process.
	 */
    WCameraTask(WCameraManager cameraManager, List<WCameraFrame> frames) {
        this.cameraManager = cameraManager;
		this.view = cameraManager.getView();
		this.frames = frames;
	}

	/**
	 * Applies one frame per call. The return is true while frames remain, and false once the last
	 * frame has been applied or when there are no frames.
	 */
	public boolean step() {
		int fn = frames.size();
		if (index < fn) {
            WCameraFrame k = frames.get(index);

			// The shared info object is overwritten on every step, so it must not be kept by the
			// camera.
			k.getUp(info.up);
			k.getEye(info.cameraPosition);
			k.getTarget(info.targetPosition);
			cameraManager.getCamera().setModelViewMatrixAsLookAt(info);
			index++;
		}

		return index != fn;
	}

	public void abort() {
		// Moving the index to the end makes any later step() return false without touching the
		// camera.
		index = frames.size();
        cameraManager.removeTask(this);
	}
}
