/*
 * Binds CameraFit to WCameraPosition.LEFT; its bundle keys use this class name.
 */
package com.belmeza.appkit.camera;

import com.belmeza.viewer.camera.WCameraPosition;

public final class CameraFitLeftAction extends CameraFit {

    public CameraFitLeftAction() {
        super(WCameraPosition.LEFT);
    }

}
