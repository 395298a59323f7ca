package com.belmeza.matrix;

/**
 * Four-component vector (x, y, z, w).
 */
public class W4Vector {

    public double x, y, z, w;

    /**
     * Creates the zero vector.
     */
    public W4Vector() {
    }

    public W4Vector(double x, double y, double z, double w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public void setValues(double x, double y, double z, double w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Reads the first four entries of v as x, y, z, w.
     */
    public void setValues(double[] v) {
        this.x = v[0];
        this.y = v[1];
        this.z = v[2];
        this.w = v[3];
    }

    /**
     * this = m * this, the vector taken as a column.
     */
    public void multiply(W4Matrix m) {
        // The whole bottom row m30..m33 is used. With w = 0, the column m03..m33 has no effect on
        // the result.
        double nx = m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
        double ny = m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
        double nz = m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
        double nw = m.m30 * x + m.m31 * y + m.m32 * z + m.m33 * w;
        x = nx;
        y = ny;
        z = nz;
        w = nw;
    }
}
