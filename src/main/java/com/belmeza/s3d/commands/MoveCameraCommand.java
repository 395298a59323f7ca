/*
 * Moves the viewer camera from its current view to a target view over a timed duration. timeStart
 * captures the current camera as look-at info and turns the start and target into camera frames.
 * Each step interpolates the target point, rotation and distance with the factor from getK, then
 * writes the blended eye, target and up back as the camera's look-at. timeEnd writes the target
 * frame exactly.
 */
package com.belmeza.s3d.commands;

import com.belmeza.s3d.AbstractS3DTimedCommand;
import com.belmeza.s3d.S3DDriver;
import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.WCameraFrame;
import com.belmeza.viewer.camera.WCameraInterpolator;

public class MoveCameraCommand extends AbstractS3DTimedCommand {
	private WCameraInfo startInfo;
	private WCameraInfo targetInfo;
	private WCameraInfo cameraInfo;
	
	private WCameraFrame startFrame;
	private WCameraFrame targetFrame;
	private WCameraFrame interpolatedFrame;
	
	private WViewer viewer;

	public MoveCameraCommand(S3DDriver driver, WCameraInfo target, long time) {
		super(driver, time);
		this.targetInfo = target;
		
		// The viewer is fetched at construction, but the start pose is read only when timing
		// starts, so any camera move made in between becomes the start.
		viewer = driver.getViewer();
	}

	@Override
	protected void timeStart() {
		startInfo = new WCameraInfo();
		viewer.getCameraManager().getCamera().getModelViewMatrixAsLookAt(startInfo);
		
		startFrame = new WCameraFrame(startInfo);
		targetFrame = new WCameraFrame(targetInfo);
		interpolatedFrame = new WCameraFrame();

		// Every step and timeEnd reuse cameraInfo instead of allocating a new one.
		cameraInfo = new WCameraInfo();
	}

	@Override
	protected void timeStep(double elapsedTime) {
		double k = getK();
		
		WCameraInterpolator.interpolateTarget(startFrame, targetFrame, k, interpolatedFrame);
		WCameraInterpolator.interpolateRotation(startFrame, targetFrame, k, interpolatedFrame);
		WCameraInterpolator.interpolateDistance(startFrame, targetFrame, k, interpolatedFrame);
	
		interpolatedFrame.getTarget(cameraInfo.targetPosition);
		interpolatedFrame.getEye(cameraInfo.cameraPosition);
		interpolatedFrame.getUp(cameraInfo.up);
		
		viewer.getCameraManager().getCamera().setModelViewMatrixAsLookAt(cameraInfo);
	}

	@Override
	protected void timeEnd() {		
		targetFrame.getTarget(cameraInfo.targetPosition);
		targetFrame.getEye(cameraInfo.cameraPosition);
		targetFrame.getUp(cameraInfo.up);
	
		viewer.getCameraManager().getCamera().setModelViewMatrixAsLookAt(cameraInfo);

	}

	@Override
	public void runEndAction() {
	}

}
