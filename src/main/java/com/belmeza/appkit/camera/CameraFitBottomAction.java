/*
 * Binds CameraFit to WCameraPosition.DOWN; its bundle keys use this class name.
 */
package com.belmeza.appkit.camera;

import com.belmeza.viewer.camera.WCameraPosition;

public final class CameraFitBottomAction extends CameraFit {

    public CameraFitBottomAction() {
        super(WCameraPosition.DOWN);

    }
}
