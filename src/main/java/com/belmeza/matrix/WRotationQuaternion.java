package com.belmeza.matrix;

/**
 * A rotation as a unit quaternion: w = cos(angle/2) and (x, y, z) = sin(angle/2) * axis.
 */
public class WRotationQuaternion {

    public double w, x, y, z;

    /**
     * Creates the identity rotation.
     */
    public WRotationQuaternion() {
        // x, y, z stay zero: angle 0 gives w = cos 0 = 1 and sin 0 = 0.
        w = 1.0;
    }
}
