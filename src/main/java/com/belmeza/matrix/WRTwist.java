package com.belmeza.matrix;

public class WRTwist extends AWTwist {
    private boolean degenerate;

    public WRTwist() {
        degenerate = true;
    }

    public WRTwist(WAxis axis) {
        recalculate(axis);
    }

    public WRTwist(W3Vector origin, W3Vector axis) {
        recalculate(origin, axis);
    }

    /**
     * Recalculate from an axis given by an origin point (x1, y1, z1) and a
     * direction (x2, y2, z2).
     */
    @Override
    public void recalculate(WAxis axis) {
        // The origin is read from x2..z2 and the direction from x1..z1 of the axis, the opposite
        // way round from the field layout of this twist.
        x1 = axis.x2;
        y1 = axis.y2;
        z1 = axis.z2;

        // A zero origin gives a moment of zero, so the twist is flagged degenerate and the
        // translation is skipped in getExpMatrix.
        if (axis.x1 == 0 && axis.y1 == 0 && axis.z1 == 0) {
            degenerate = true;
            x2 = 0;
            y2 = 0;
            z2 = 0;
        } else {
            degenerate = false;
            // The moment is origin x direction, e.g. origin (0,1,0) with direction (0,0,1) gives
            // (1,0,0).
            x2 = axis.y1 * axis.z2 - axis.z1 * axis.y2;
            y2 = axis.x2 * axis.z1 - axis.x1 * axis.z2;
            z2 = axis.x1 * axis.y2 - axis.y1 * axis.x2;
        }
    }

    /**
     * Recalculate a rotational twist with an origin and axis.
     *
     * @param origin any point along the axis of rotation
     * @param axis axis of rotation
     */
    @Override
    public void recalculate(W3Vector origin, W3Vector axis) {
        x1 = axis.x;
        y1 = axis.y;
        z1 = axis.z;

        if (origin.x == 0 && origin.y == 0 && origin.z == 0) {
            degenerate = true;
            x2 = 0;
            y2 = 0;
            z2 = 0;
        } else {
            degenerate = false;
            // Same cross product as above, origin x axis, which is stored as the moment in x2..z2.
            x2 = origin.y * axis.z - origin.z * axis.y;
            y2 = axis.x * origin.z - origin.x * axis.z;
            z2 = origin.x * axis.y - origin.y * axis.x;
        }
    }

    /**
     * Specify where the rotation axis is located.
     * 
     * @param origin any point along the axis of rotation
     */
    public void setOrigin(W3Vector origin) {
        setOrigin(origin.x, origin.y, origin.z);
    }

    /**
     * The moment is computed from the current direction in x1..z1, so the direction must be set
     * before this is called.
     */
    public void setOrigin(double x, double y, double z) {
        if (x == 0 && y == 0 && z == 0) {
            degenerate = true;
            x2 = 0;
            y2 = 0;
            z2 = 0;
        } else {
            degenerate = false;
            x2 = y * z1 - z * y1;
            y2 = x1 * z - x * z1;
            z2 = x * y1 - y * x1;
        }
    }

    /**
     * Copies the versor of the rotation axis into the given vector,
     * creating a new one if it is null.
     *
     * @param versor vector receiving the versor, or null
     * @return the vector holding the versor
     */
    public W3Vector getVersor(W3Vector versor) {
        if (versor == null) {
            versor = new W3Vector();
        }

        versor.x = x1;
        versor.y = y1;
        versor.z = z1;

        return versor;
    }

    /**
     * Obtain exponential (homogeneous) matrix for this twist and store
     * it in expMatrixOut. The matrix is calculated for a particular
     * angle (magnitude). The origin of the twist is used and doesn't
     * need to be translated first.
     * 
     * @param expMatrixOut matrix receiving the result
     * @param angle rotation angle
     */
    @Override
    public void getExpMatrix(WHMatrix expMatrixOut, double angle) {
        double sinAngle = Math.sin(angle);
        // This holds 1 - cos(angle) and not the cosine itself, which is what the Rodrigues terms
        // below need.
        double cosAngle = 1 - Math.cos(angle);

        /* Rotation matrix */
        expMatrixOut.m00 = 1 - (z1 * z1 + y1 * y1) * cosAngle;
        expMatrixOut.m11 = 1 - (z1 * z1 + x1 * x1) * cosAngle;
        expMatrixOut.m22 = 1 - (x1 * x1 + y1 * y1) * cosAngle;
        expMatrixOut.m01 = -z1 * sinAngle + x1 * y1 * cosAngle;
        expMatrixOut.m02 = y1 * sinAngle + x1 * z1 * cosAngle;
        expMatrixOut.m10 = z1 * sinAngle + x1 * y1 * cosAngle;
        expMatrixOut.m12 = -x1 * sinAngle + z1 * y1 * cosAngle;
        expMatrixOut.m20 = -y1 * sinAngle + x1 * z1 * cosAngle;
        expMatrixOut.m21 = x1 * sinAngle + z1 * y1 * cosAngle;

        // When degenerate, the translation cells m03, m13 and m23 are set to zero.
        if (degenerate) {
            expMatrixOut.m03 = 0;
            expMatrixOut.m13 = 0;
            expMatrixOut.m23 = 0;
            return;
        }

        /* Translation vector */
        double sx = y1 * z2 - z1 * y2;
        double sy = x2 * z1 - x1 * z2;
        double sz = x1 * y2 - x2 * y1;
        // Dividing by the squared norm makes the translation correct even when the direction is
        // not a unit vector; a zero direction divides by zero.
        double modSqrW = x1 * x1 + y1 * y1 + z1 * z1; // equal to 1 most of the time
        double wDotv = x1 * x2 + y1 * y2 + z1 * z2;

        expMatrixOut.m03 = ((1 - expMatrixOut.m00) * sx - expMatrixOut.m01
                * sy - expMatrixOut.m02 * sz + wDotv * x1) / modSqrW;
        expMatrixOut.m13 = (-expMatrixOut.m10 * sx + (1 - expMatrixOut.m11)
                * sy - expMatrixOut.m12 * sz + wDotv * y1) / modSqrW;
        expMatrixOut.m23 = (-expMatrixOut.m20 * sx - expMatrixOut.m21 * sy
                + (1 - expMatrixOut.m22) * sz + wDotv * z1) / modSqrW;

    }
}
