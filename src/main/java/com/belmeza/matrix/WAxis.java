package com.belmeza.matrix;

/**
 * An oriented axis: an origin point (x1, y1, z1) and a direction versor (x2, y2, z2).
 */
public class WAxis extends W6Vector {

    /**
     * Creates an axis with zero origin and zero direction.
     */
    public WAxis() {
    }

    public WAxis(WAxis axis) {
        super(axis.x1, axis.y1, axis.z1, axis.x2, axis.y2, axis.z2);
    }

    /**
     * @param origin any point along the axis
     * @param versor direction of the axis, stored as given
     */
    public WAxis(W3Vector origin, W3Vector versor) {
        super(origin, versor);
    }

    /**
     * Takes the origin from the first triple and the direction from the second.
     */
    public WAxis(W6Vector v) {
        super(v.x1, v.y1, v.z1, v.x2, v.y2, v.z2);
    }

    /**
     * Copies the origin into the given vector, creating a new one if it is null.
     */
    public W3Vector getOrigin(W3Vector origin) {
        // When origin is not null, the caller's vector is overwritten and returned, so one vector
        // can be reused across calls without allocating.
        if (origin == null) {
            origin = new W3Vector();
        }
        origin.x = x1;
        origin.y = y1;
        origin.z = z1;
        return origin;
    }

    /**
     * Copies the direction into the given vector, creating a new one if it is null.
     */
    public W3Vector getVersor(W3Vector versor) {
        if (versor == null) {
            versor = new W3Vector();
        }
        versor.x = x2;
        versor.y = y2;
        versor.z = z2;
        return versor;
    }

    /**
     * Scales the origin, e.g. for a change of length unit; the direction is left as it is.
     */
    public void scale(double factor) {
        // Only the origin has a length unit; the direction is left unscaled.
        x1 *= factor;
        y1 *= factor;
        z1 *= factor;
    }

    /**
     * Moves this axis by m: the origin is transformed as a point and the direction is rotated.
     */
    public void transform(WHMatrix m) {
        // Passing this is allowed because the other overload computes all six results into locals
        // before writing any field.
        transform(m, this);
    }

    /**
     * Sets this axis to the given axis moved by m; axis may be this.
     */
    public void transform(WHMatrix m, WAxis axis) {
        double ox = m.m00 * axis.x1 + m.m01 * axis.y1 + m.m02 * axis.z1 + m.m03;
        double oy = m.m10 * axis.x1 + m.m11 * axis.y1 + m.m12 * axis.z1 + m.m13;
        double oz = m.m20 * axis.x1 + m.m21 * axis.y1 + m.m22 * axis.z1 + m.m23;
        // The direction uses only the rotation block, so a pure translation leaves it unchanged.
        // It is not renormalised afterwards.
        double vx = m.m00 * axis.x2 + m.m01 * axis.y2 + m.m02 * axis.z2;
        double vy = m.m10 * axis.x2 + m.m11 * axis.y2 + m.m12 * axis.z2;
        double vz = m.m20 * axis.x2 + m.m21 * axis.y2 + m.m22 * axis.z2;
        setValues(ox, oy, oz, vx, vy, vz);
    }
}
