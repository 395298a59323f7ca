package com.belmeza.matrix;

/**
 * Translational twist: no rotation part (x1..z1 are zero) and the direction of motion in
 * x2..z2.
 */
public class WTTwist extends AWTwist {

    public WTTwist() {
    }

    public WTTwist(WAxis axis) {
        recalculate(axis);
    }

    /**
     * Takes the direction of motion from the axis direction (x2, y2, z2); the origin does not
     * matter for a translation.
     */
    @Override
    public void recalculate(WAxis axis) {
        // A zero rotation part is what makes this twist translational.
        x1 = 0;
        y1 = 0;
        z1 = 0;
        x2 = axis.x2;
        y2 = axis.y2;
        z2 = axis.z2;
    }

    /**
     * @param origin any point along the axis (not used by a translation)
     * @param axis direction of motion
     */
    @Override
    public void recalculate(W3Vector origin, W3Vector axis) {
        x1 = 0;
        y1 = 0;
        z1 = 0;
        x2 = axis.x;
        y2 = axis.y;
        z2 = axis.z;
    }

    /**
     * Stores the pure translation by distance along the direction: identity rotation and
     * translation distance * (x2, y2, z2).
     *
     * @param expMatrixOut matrix receiving the result
     * @param distance length of the translation
     */
    @Override
    public void getExpMatrix(WHMatrix expMatrixOut, double distance) {
        expMatrixOut.m00 = 1;
        expMatrixOut.m01 = 0;
        expMatrixOut.m02 = 0;
        expMatrixOut.m10 = 0;
        expMatrixOut.m11 = 1;
        expMatrixOut.m12 = 0;
        expMatrixOut.m20 = 0;
        expMatrixOut.m21 = 0;
        expMatrixOut.m22 = 1;

        // The direction is not normalized here, so distance is the translation length only for a
        // unit direction. For example, (0, 0, 1) with distance 0.2 gives the translation (0, 0,
        // 0.2).
        expMatrixOut.m03 = x2 * distance;
        expMatrixOut.m13 = y2 * distance;
        expMatrixOut.m23 = z2 * distance;
    }
}
