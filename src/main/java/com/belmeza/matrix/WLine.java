package com.belmeza.matrix;

/**
 * A line given by a point (x1, y1, z1) and a direction (x2, y2, z2). The direction is stored as
 * given, so callers that need a unit direction normalize it first.
 */
public class WLine extends W6Vector {

    /**
     * Creates a line with zero point and zero direction.
     */
    public WLine() {
    }

    /**
     * @param point a point on the line
     * @param direction direction of the line
     */
    public WLine(W3Vector point, W3Vector direction) {
        super(point, direction);
    }

    /**
     * The point is (x1, y1, z1) and the direction (x2, y2, z2).
     */
    public WLine(double x1, double y1, double z1, double x2, double y2, double z2) {
        super(x1, y1, z1, x2, y2, z2);
    }

    /**
     * Moves this line by m: the point is transformed and the direction is rotated.
     */
    public void transform(WHMatrix m) {
        // The point receives the translation, but the direction receives only the rotation. All
        // six values go into locals first, because setValues overwrites fields that are still
        // read. The direction is not renormalised.
        double px = m.m00 * x1 + m.m01 * y1 + m.m02 * z1 + m.m03;
        double py = m.m10 * x1 + m.m11 * y1 + m.m12 * z1 + m.m13;
        double pz = m.m20 * x1 + m.m21 * y1 + m.m22 * z1 + m.m23;
        double dx = m.m00 * x2 + m.m01 * y2 + m.m02 * z2;
        double dy = m.m10 * x2 + m.m11 * y2 + m.m12 * z2;
        double dz = m.m20 * x2 + m.m21 * y2 + m.m22 * z2;
        setValues(px, py, pz, dx, dy, dz);
    }
}
