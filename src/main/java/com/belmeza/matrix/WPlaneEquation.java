package com.belmeza.matrix;

/**
 * Plane x*X + y*Y + z*Z + w = 0, with normal (x, y, z).
 */
public class WPlaneEquation {

    /**
     * Only recalculate makes (x, y, z) a unit vector; the other constructors and setters store it
     * as given, so getPointDistance is a true distance only then.
     */
    public double x, y, z, w;

    /**
     * Creates the degenerate plane with all coefficients zero.
     */
    public WPlaneEquation() {
    }

    public WPlaneEquation(double x, double y, double z, double w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Plane through three points; see {@link #recalculate(W3Vector, W3Vector, W3Vector)}.
     */
    public WPlaneEquation(W3Vector p0, W3Vector p1, W3Vector p2) {
        recalculate(p0, p1, p2);
    }

    /**
     * Plane with the given normal (stored as given) through the given point.
     */
    public WPlaneEquation(W3Vector normal, W3Vector point) {
        this.x = normal.x;
        this.y = normal.y;
        this.z = normal.z;
        this.w = -(normal.x * point.x + normal.y * point.y + normal.z * point.z);
    }

    /**
     * Plane with the given normal (stored as given) and w term; e.g. normal (1,0,0) with w = -5
     * is the plane x = 5.
     */
    public WPlaneEquation(W3Vector normal, double w) {
        this.x = normal.x;
        this.y = normal.y;
        this.z = normal.z;
        this.w = w;
    }

    public WPlaneEquation(WPlaneEquation plane) {
        setValues(plane);
    }

    public void setValues(WPlaneEquation plane) {
        this.x = plane.x;
        this.y = plane.y;
        this.z = plane.z;
        this.w = plane.w;
    }

    public void setValues(double x, double y, double z, double w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Plane through three points. The normal is the unit vector along (p1 - p0) x (p2 - p0), so it
     * faces the side from which p0, p1, p2 run counterclockwise. Collinear points give a zero
     * normal.
     */
    public void recalculate(W3Vector p0, W3Vector p1, W3Vector p2) {
        double ax = p1.x - p0.x, ay = p1.y - p0.y, az = p1.z - p0.z;
        double bx = p2.x - p0.x, by = p2.y - p0.y, bz = p2.z - p0.z;
        double nx = ay * bz - az * by;
        double ny = az * bx - ax * bz;
        double nz = ax * by - ay * bx;
        double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
        // Collinear points give len 0, and skipping the division keeps a zero normal instead of
        // NaN.
        if (len != 0.0) {
            nx /= len;
            ny /= len;
            nz /= len;
        }
        x = nx;
        y = ny;
        z = nz;
        // w is chosen so that p0 satisfies the plane equation.
        w = -(nx * p0.x + ny * p0.y + nz * p0.z);
    }

    /**
     * Copies the unit normal into the given vector, creating a new one if it is null.
     */
    public W3Vector getNormalVersor(W3Vector normal) {
        if (normal == null) {
            normal = new W3Vector();
        }
        normal.setValues(x, y, z);
        normal.normalize();
        return normal;
    }

    /**
     * Returns x*p.x + y*p.y + z*p.z + w: the signed distance of p from the plane when the normal
     * is a unit vector (positive on the side the normal faces).
     */
    public double getPointDistance(W3Vector p) {
        return x * p.x + y * p.y + z * p.z + w;
    }

    /**
     * Stores in intersection the point where line meets this plane. When the line is parallel
     * to the plane there is no single point and intersection is left unchanged.
     *
     * @return true if the point was found
     */
    public boolean getIntersection(WLine line, W3Vector intersection) {
        // den is the normal dotted with the line direction (x2, y2, z2). It is zero when the line
        // is parallel to the plane or lies in it. The test is exact, so a nearly parallel line
        // gives a very distant point.
        double den = x * line.x2 + y * line.y2 + z * line.z2;
        if (den == 0.0) {
            return false;
        }
        // t solves n.(p1 + t d) + w = 0. For example, the plane x = 5 (1, 0, 0, -5) and a line
        // from the origin along (2, 0, 0) give den = 2, t = 2.5 and the point (5, 0, 0).
        double t = -(x * line.x1 + y * line.y1 + z * line.z1 + w) / den;
        intersection.x = line.x1 + t * line.x2;
        intersection.y = line.y1 + t * line.y2;
        intersection.z = line.z1 + t * line.z2;
        return true;
    }

    /**
     * Stores in line the intersection of this plane with the given one: the direction is the unit
     * vector along this normal x plane normal and the point is the one of the line nearest the
     * origin. Parallel planes leave line unchanged.
     *
     * @return true if the line was found
     */
    public boolean getIntersection(WPlaneEquation plane, WLine line) {
        double dx = y * plane.z - z * plane.y;
        double dy = z * plane.x - x * plane.z;
        double dz = x * plane.y - y * plane.x;
        // d2 is zero for parallel normals, and also when either normal is zero.
        double d2 = dx * dx + dy * dy + dz * dz;
        if (d2 == 0.0) {
            return false;
        }
        // With n1.p = -w and n2.p = -plane.w, the point on the line nearest the origin is
        // (-w (n2 x d) - plane.w (d x n1)) / |d|^2.
        double ax = plane.y * dz - plane.z * dy;
        double ay = plane.z * dx - plane.x * dz;
        double az = plane.x * dy - plane.y * dx;
        double bx = dy * z - dz * y;
        double by = dz * x - dx * z;
        double bz = dx * y - dy * x;
        double px = (-w * ax - plane.w * bx) / d2;
        double py = (-w * ay - plane.w * by) / d2;
        double pz = (-w * az - plane.w * bz) / d2;
        // Only the direction is scaled to unit length; the point formula needs the unscaled d and
        // d2.
        double d = Math.sqrt(d2);
        line.setValues(px, py, pz, dx / d, dy / d, dz / d);
        return true;
    }

    /**
     * Moves this plane by the rigid transformation m.
     */
    public void transform(WHMatrix m) {
        transform(m, this);
    }

    /**
     * Sets this plane to the given plane moved by the rigid transformation m: the normal is
     * rotated and w is shifted by the translation. plane may be this.
     */
    public void transform(WHMatrix m, WPlaneEquation plane) {
        double nx = m.m00 * plane.x + m.m01 * plane.y + m.m02 * plane.z;
        double ny = m.m10 * plane.x + m.m11 * plane.y + m.m12 * plane.z;
        double nz = m.m20 * plane.x + m.m21 * plane.y + m.m22 * plane.z;
        // With n' = R n and p' = R p + t, n'.p' = n.p + n'.t, so w' = w - n'.t. This holds only
        // when the 3x3 part of m is a rotation. Locals are used so that plane may be this.
        double nw = plane.w - (nx * m.m03 + ny * m.m13 + nz * m.m23);
        x = nx;
        y = ny;
        z = nz;
        w = nw;
    }
}
