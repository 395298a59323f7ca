package com.belmeza.matrix;

/**
 * Six-component vector made of two triples, (x1, y1, z1) and (x2, y2, z2).
 */
public class W6Vector {

    /**
     * The meaning of the two triples is set by the subclasses. WAxis and WLine hold a point and a
     * direction; AWTwist holds the rotation and linear parts.
     */
    public double x1, y1, z1;
    public double x2, y2, z2;

    /**
     * Creates the zero vector.
     */
    public W6Vector() {
    }

    public W6Vector(double x1, double y1, double z1, double x2, double y2, double z2) {
        setValues(x1, y1, z1, x2, y2, z2);
    }

    /**
     * The first triple is taken from v1, the second from v2.
     */
    public W6Vector(W3Vector v1, W3Vector v2) {
        setValues(v1.x, v1.y, v1.z, v2.x, v2.y, v2.z);
    }

    public void setValues(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.x1 = x1;
        this.y1 = y1;
        this.z1 = z1;
        this.x2 = x2;
        this.y2 = y2;
        this.z2 = z2;
    }
}
