package com.belmeza.viewer.camera;

/**
 * Listen for changes to the camera.
 */
public interface IWCameraListener {
	/**
	 * Notification that the camera changed.
	 * @param camera the registered {@link WGLCamera}
	 */
	public void cameraChanged(WGLCamera camera);
}
