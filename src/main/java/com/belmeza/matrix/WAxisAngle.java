package com.belmeza.matrix;

/**
 * A rotation given as an axis (x, y, z) and an angle w in radians. The axis is expected to be a
 * unit vector; it is stored as given.
 */
public class WAxisAngle extends W4Vector {

    /**
     * Creates a zero rotation about the x axis.
     */
    public WAxisAngle() {
        // The axis is (1,0,0) rather than zero, so it is a unit vector even though the angle is
        // zero.
        super(1.0, 0.0, 0.0, 0.0);
    }

    /**
     * @param x axis x component
     * @param y axis y component
     * @param z axis z component
     * @param angle rotation angle in radians
     */
    public WAxisAngle(double x, double y, double z, double angle) {
        super(x, y, z, angle);
    }

    /**
     * @param axis the first three entries are the axis
     * @param angle rotation angle in radians
     */
    public WAxisAngle(double[] axis, double angle) {
        // Only the first three entries of axis are read; any further entries are ignored.
        super(axis[0], axis[1], axis[2], angle);
    }

    /**
     * @param axis rotation axis
     * @param angle rotation angle in radians
     */
    public WAxisAngle(W3Vector axis, double angle) {
        super(axis.x, axis.y, axis.z, angle);
    }

    public void setValues(WAxisAngle a) {
        this.x = a.x;
        this.y = a.y;
        this.z = a.z;
        this.w = a.w;
    }

    /**
     * Returns the rotation angle (the w component).
     */
    public double getAngle() {
        // Here w is the angle in radians, not a homogeneous coordinate.
        return w;
    }

    /**
     * Copies the axis into the given vector, creating a new one if it is null.
     *
     * @return the vector holding the axis
     */
    public W3Vector getAxis(W3Vector axis) {
        // When axis is not null, the caller's vector is overwritten and returned.
        if (axis == null) {
            axis = new W3Vector();
        }
        axis.x = x;
        axis.y = y;
        axis.z = z;
        return axis;
    }
}
