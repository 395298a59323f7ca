/*
 * Turns a gap into a scene-space tolerance that can depend on depth. configure must be called
 * first, with a reference point, a direction and the camera; it stores an offset and a scale,
 * after which getGap maps a depth value to a gap. For orthographic cameras the gap is constant,
 * and for perspective cameras it grows linearly from the stored offset. Cameras of any other type
 * leave the previous state as it was.
 */
package com.belmeza.viewer.picking;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.viewer.camera.WCameraOrtho;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.camera.WGLCamera;
import com.belmeza.viewer.matrix.WGLVector;

public class WGapUtils {
    private double planeOffset;
    private double scale;
    private boolean orthographic;

    void configure(W3Vector point, W3Vector against, WGLCamera camera, double gap) {
        if (camera instanceof WCameraPerspective) {
            configurePerspective(point, against, (WCameraPerspective) camera, gap);
        } else if (camera instanceof WCameraOrtho) {
            configureOrtho((WCameraOrtho) camera, gap);
        }
    }

    private void configurePerspective(W3Vector point, W3Vector against,
            WCameraPerspective p, double gap) {
        final WGLVector eye3d = p.getEye();
        final WGLVector target3d = p.getTarget();

        final W3Vector target = new W3Vector( target3d.x, target3d.y, target3d.z);

        final W3Vector centralWay = new W3Vector(eye3d.x - target.x, eye3d.y
                - target.y, eye3d.z - target.z);
        // The norm is the eye-to-target distance, and dividing by it leaves a unit vector pointing
        // from target to eye.
        final double norm = centralWay.getNorm();
        centralWay.multiply(1 / norm);

        final WPlaneEquation centralPlane = new WPlaneEquation(centralWay, target);
        final double denominator = centralPlane.x * against.x + centralPlane.y
                * against.y + centralPlane.z * against.z;

        // Ratio of the point's distance from the central plane to the plane normal's component
        // along against; this is infinite or NaN when against lies in the plane.
        final double newCentral = -centralPlane.getPointDistance(point)
                / denominator;

        // Uses the first component of against that is not treated as zero, so the division has a
        // nonzero divisor; if all three are zero it divides by the z-component.
        if (!WMathutil.equalsZero(against.x))
            planeOffset = (eye3d.x - point.x) / against.x;
        else if (!WMathutil.equalsZero(against.y))
            planeOffset = (eye3d.y - point.y) / against.y;
        else
            planeOffset = (eye3d.z - point.z) / against.z;
        // For example, gap 2, eye-target distance 10 and newCentral minus planeOffset of 5 give a
        // scale of 4.
        scale = gap * norm / (newCentral - planeOffset);
        orthographic = false;
    }

    /**
     * The gap passed in is stored directly as the scale, and the offset is zeroed.
     */
    private void configureOrtho(WCameraOrtho p, double scale) {
        this.scale = scale;
        this.planeOffset = 0;
        this.orthographic = true;
    }

    double getGap(double z, double perspectiveFactor) {
        // For example, in perspective mode with z 3, planeOffset 1, scale 4 and factor 0.5, the
        // gap is (3 - 1) * 4 * 0.5 = 4.
        return orthographic ? scale : (z - planeOffset) * scale * perspectiveFactor;
    }
}
