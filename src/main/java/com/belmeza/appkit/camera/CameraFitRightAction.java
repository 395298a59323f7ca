/*
 * Binds CameraFit to WCameraPosition.RIGHT; its bundle keys use this class name.
 */
package com.belmeza.appkit.camera;

import com.belmeza.viewer.camera.WCameraPosition;

public final class CameraFitRightAction extends CameraFit {


    public CameraFitRightAction() {
        super(WCameraPosition.RIGHT);
    }

}
