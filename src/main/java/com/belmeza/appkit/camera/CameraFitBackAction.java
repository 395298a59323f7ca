/*
 * Binds CameraFit to WCameraPosition.BACK; its bundle keys use this class name.
 */
package com.belmeza.appkit.camera;

import com.belmeza.viewer.camera.WCameraPosition;

public final class CameraFitBackAction extends CameraFit {

    public CameraFitBackAction() {
        super(WCameraPosition.BACK);
    }

}
