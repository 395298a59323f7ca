/*
 * Binds CameraFit to WCameraPosition.UP; its bundle keys use this class name.
 */
package com.belmeza.appkit.camera;

import com.belmeza.viewer.camera.WCameraPosition;

public final class CameraFitTopAction extends CameraFit {

    public CameraFitTopAction() {
        super(WCameraPosition.UP);
    }

}
