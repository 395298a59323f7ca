package com.belmeza.matrix;

/**
 * Three-component vector, used both for points and for directions.
 */
public class W3Vector {

    /**
     * The fields carry no invariant. The same object serves as a point or as a direction, and only
     * the method chosen (rotate or transform) treats it as one or the other.
     */
    public double x, y, z;

    /**
     * Creates the zero vector.
     */
    public W3Vector() {
    }

    public W3Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public W3Vector(W3Vector v) {
        this.x = v.x;
        this.y = v.y;
        this.z = v.z;
    }

    /**
     * Reads the first three entries of v as x, y, z.
     */
    public W3Vector(double[] v) {
        this.x = v[0];
        this.y = v[1];
        this.z = v[2];
    }

    public void setValues(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setValues(W3Vector v) {
        this.x = v.x;
        this.y = v.y;
        this.z = v.z;
    }

    /**
     * Reads the first three entries of v as x, y, z.
     */
    public void setValues(double[] v) {
        this.x = v[0];
        this.y = v[1];
        this.z = v[2];
    }

    public void setToZeros() {
        x = 0.0;
        y = 0.0;
        z = 0.0;
    }

    /**
     * Writes x, y, z into the first three entries of v.
     */
    public void getValues(double[] v) {
        v[0] = x;
        v[1] = y;
        v[2] = z;
    }

    /**
     * Component by index: 0 is x, 1 is y, anything else is z.
     */
    public double getValue(int index) {
        // Any index other than 0 or 1 returns z, including negative values and 3; no exception is
        // thrown.
        switch (index) {
            case 0:
                return x;
            case 1:
                return y;
            default:
                return z;
        }
    }

    /** this = this + v */
    public void sum(W3Vector v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    /** this = v1 + v2 */
    public void sum(W3Vector v1, W3Vector v2) {
        x = v1.x + v2.x;
        y = v1.y + v2.y;
        z = v1.z + v2.z;
    }

    /** this = this - v */
    public void diff(W3Vector v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
    }

    /** this = v1 - v2 */
    public void diff(W3Vector v1, W3Vector v2) {
        x = v1.x - v2.x;
        y = v1.y - v2.y;
        z = v1.z - v2.z;
    }

    public void multiply(double d) {
        x *= d;
        y *= d;
        z *= d;
    }

    /**
     * this = m * this, with m a 3x3 (or larger; only the top-left 3x3 is read) row-major array.
     */
    public void multiply(double[][] m) {
        // All three results are computed from the old x, y, z before any field is written.
        // Assigning x first would corrupt ny and nz.
        double nx = m[0][0] * x + m[0][1] * y + m[0][2] * z;
        double ny = m[1][0] * x + m[1][1] * y + m[1][2] * z;
        double nz = m[2][0] * x + m[2][1] * y + m[2][2] * z;
        x = nx;
        y = ny;
        z = nz;
    }

    public void negate() {
        x = -x;
        y = -y;
        z = -z;
    }

    /**
     * Scales this vector to unit length. The zero vector is left as it is.
     */
    public void normalize() {
        double norm = Math.sqrt(x * x + y * y + z * z);
        // Only an exact zero is skipped. Components so small that their squares all underflow give
        // a zero norm, so such a vector is also left unchanged.
        if (norm == 0.0) {
            return;
        }
        x /= norm;
        y /= norm;
        z /= norm;
    }

    /** Euclidean length. */
    public double getNorm() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /** Squared Euclidean length. */
    public double getNorm2() {
        return x * x + y * y + z * z;
    }

    /** Distance between the points this and v. */
    public double getDistance(W3Vector v) {
        return Math.sqrt(getDistance2(v));
    }

    /** Squared distance between the points this and v. */
    public double getDistance2(W3Vector v) {
        double dx = x - v.x;
        double dy = y - v.y;
        double dz = z - v.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Scalar (dot) product this . v */
    public double scalar(W3Vector v) {
        return x * v.x + y * v.y + z * v.z;
    }

    /** Scalar triple product this . (v1 x v2) */
    public double scalarTriple(W3Vector v1, W3Vector v2) {
        // This equals the determinant with rows this, v1, v2. For example (1,0,0) . ((0,1,0) x
        // (0,0,1)) = 1.
        return x * (v1.y * v2.z - v1.z * v2.y)
                + y * (v1.z * v2.x - v1.x * v2.z)
                + z * (v1.x * v2.y - v1.y * v2.x);
    }

    /** this = this x v */
    public void cross(W3Vector v) {
        // The old x and y are still needed for the later components, so the results are buffered.
        // v may be this; the result is then zero.
        double nx = y * v.z - z * v.y;
        double ny = z * v.x - x * v.z;
        double nz = x * v.y - y * v.x;
        x = nx;
        y = ny;
        z = nz;
    }

    /** this = v1 x v2; this may be v1 or v2. */
    public void cross(W3Vector v1, W3Vector v2) {
        double nx = v1.y * v2.z - v1.z * v2.y;
        double ny = v1.z * v2.x - v1.x * v2.z;
        double nz = v1.x * v2.y - v1.y * v2.x;
        x = nx;
        y = ny;
        z = nz;
    }

    /**
     * Rotates this vector by the rotation block of m; the translation is ignored, as for a
     * direction.
     */
    public void rotate(WHMatrix m) {
        double nx = m.m00 * x + m.m01 * y + m.m02 * z;
        double ny = m.m10 * x + m.m11 * y + m.m12 * z;
        double nz = m.m20 * x + m.m21 * y + m.m22 * z;
        x = nx;
        y = ny;
        z = nz;
    }

    /**
     * this = rotation block of m applied to v (the translation is ignored); v may be this.
     */
    public void rotate(WHMatrix m, W3Vector v) {
        double nx = m.m00 * v.x + m.m01 * v.y + m.m02 * v.z;
        double ny = m.m10 * v.x + m.m11 * v.y + m.m12 * v.z;
        double nz = m.m20 * v.x + m.m21 * v.y + m.m22 * v.z;
        x = nx;
        y = ny;
        z = nz;
    }

    /**
     * Transforms this vector as a point: this = m * this, translation included.
     */
    public void transform(WHMatrix m) {
        // The only difference from rotate is the m03, m13, m23 column. With identity rotation and
        // translation (1,2,3), the origin maps to (1,2,3), while rotate would leave it at (0,0,0).
        double nx = m.m00 * x + m.m01 * y + m.m02 * z + m.m03;
        double ny = m.m10 * x + m.m11 * y + m.m12 * z + m.m13;
        double nz = m.m20 * x + m.m21 * y + m.m22 * z + m.m23;
        x = nx;
        y = ny;
        z = nz;
    }

    /**
     * this = m * v, with v taken as a point (translation included); v may be this.
     */
    public void transform(WHMatrix m, W3Vector v) {
        double nx = m.m00 * v.x + m.m01 * v.y + m.m02 * v.z + m.m03;
        double ny = m.m10 * v.x + m.m11 * v.y + m.m12 * v.z + m.m13;
        double nz = m.m20 * v.x + m.m21 * v.y + m.m22 * v.z + m.m23;
        x = nx;
        y = ny;
        z = nz;
    }
}
