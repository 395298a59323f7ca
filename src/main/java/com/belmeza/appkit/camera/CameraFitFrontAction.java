/*
 * Binds CameraFit to WCameraPosition.FRONT; its bundle keys use this class name.
 */
package com.belmeza.appkit.camera;

import com.belmeza.viewer.camera.WCameraPosition;

public final class CameraFitFrontAction extends CameraFit {

    public CameraFitFrontAction() {
        super(WCameraPosition.FRONT);

    }
}
