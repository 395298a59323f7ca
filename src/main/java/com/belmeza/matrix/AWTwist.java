package com.belmeza.matrix;

/**
 * A twist for a one-degree-of-freedom motion along or about an axis. x1..z1 hold the rotation
 * direction and x2..z2 the linear part (the moment origin x direction for a rotation, the
 * direction of motion for a translation).
 */
public abstract class AWTwist extends W6Vector {

    /**
     * Recalculate from an axis given by an origin point (x1, y1, z1) and a direction
     * (x2, y2, z2).
     */
    public abstract void recalculate(WAxis axis);

    /**
     * Recalculate from an origin point and an axis direction.
     *
     * @param origin any point along the axis
     * @param axis direction of the axis
     */
    public abstract void recalculate(W3Vector origin, W3Vector axis);

    /**
     * Stores in expMatrixOut the homogeneous matrix of the motion for the given magnitude (an
     * angle for a rotation, a length for a translation).
     *
     * @param expMatrixOut matrix receiving the result
     * @param magnitude motion magnitude
     */
    public abstract void getExpMatrix(WHMatrix expMatrixOut, double magnitude);
}
