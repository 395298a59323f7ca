/*
 * Switches the camera manager between its examine behaviour, captured at construction, and no
 * behaviour; disabling clears whatever behaviour is set, not just this one.
 */
package com.belmeza.viewer.utils;

import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.MouseBehavior;
import com.belmeza.viewer.camera.WCameraManager;

public class CameraExamine {

	private WCameraManager cameraManager;
	private MouseBehavior behavior;
	
	public CameraExamine(WViewer viewer) {
		cameraManager = viewer.getCameraManager();
		behavior = cameraManager.examineBehavior;
	}
	
	public void setEnabled(boolean enable){
		cameraManager.setBehavior(enable? behavior : null);
	}
	
}
