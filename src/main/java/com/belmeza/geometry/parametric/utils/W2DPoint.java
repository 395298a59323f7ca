/*
 * Mutable 2D double point that also serves as a vector, with public x and y changed in place by
 * setValues, multiply, rotate and normalize. Equality uses a squared-distance tolerance, while
 * ordering by less compares exactly. Static orientation tests and dot products back the geometric
 * predicates, and getVector lifts the point into a three-component vector with a chosen z.
 */
package com.belmeza.geometry.parametric.utils;

import static java.lang.Math.cos;
import static java.lang.Math.hypot;
import static java.lang.Math.sin;

import com.belmeza.matrix.W3Vector;

/**
 * Punto 2d in virgola mobile
 *
 */
public class W2DPoint {

    /**
     * Compared against the squared distance, so points closer than 0.001 count as equal.
     */
    public static final double TOLERANCE = 1e-06;

    public double x, y;

    public W2DPoint() {
        this.x = 0.0f;
        this.y = 0.0f;
    }

    public W2DPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public W2DPoint(W2DPoint p) {
        this.x = p.x;
        this.y = p.y;
    }

    public W2DPoint(W2DPoint o, double length, double angle) {
        x = o.x + length * cos(angle);
        y = o.y + length * sin(angle);
    }

    public void setValues(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setValues(W2DPoint p) {
        this.x = p.x;
        this.y = p.y;
    }

    public void multiply(double k) {
        x *= k;
        y *= k;
    }

    /**
     * Rotates p by angle a (radians, counterclockwise) about o and stores the result in this
     * point; the line from the origin makes deltaX and deltaY equal o.x and o.y. Example: o=(1,0),
     * a=PI/2, p=(2,0) gives dx=1, dy=0, so this becomes (1,1).
     */
    public void rotate(W2DPoint o, double a, W2DPoint p) {
        double sin = sin(a);
        double cos = cos(a);

        W2DLine l = new W2DLine(new W2DPoint(0, 0), o);

        double dx = p.x - l.deltaX();
        double dy = p.y - l.deltaY();

        this.x = dx * cos - dy * sin + l.deltaX();
        this.y = dx * sin + dy * cos + l.deltaY();
    }

    /**
     * Solo x,y , z = 0
     *
     * @return
     */
    public W3Vector getVector(W3Vector dest) {
        return getVector(dest, 0);
    }

    public W3Vector getVector(W3Vector dest, double z) {
        if (dest == null) {
            return new W3Vector(x, y, z);
        } else {
            dest.setValues(x, y, z);
            return dest;
        }

    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof W2DPoint) {
            return this.equals((W2DPoint) o);
        }
        return false;
    }

    public boolean equals(W2DPoint p) {
        double x = p.x - this.x;
        double y = p.y - this.y;

        // The tolerance makes equality non-transitive across chains of nearby points.
        return (x * x + y * y) < TOLERANCE;
    }

    public boolean equals(double x, double y) {
        x -= this.x;
        y -= this.y;

        return (x * x + y * y) < TOLERANCE;
    }

    public double normalize() {
        double l = hypot(x, y);

        // A zero vector is left unchanged and reports length 0.
        if (l == 0) {
            return 0.0f;
        }

        this.x /= l;
        this.y /= l;

        return l;
    }

    /**
     * dot Product con vettore del parametro
     *
     * @param v
     * @return
     */
    public double dot(W2DPoint v) {
        double s = 0.0f;
        s = x * v.x;
        s += y * v.y;

        return s;
    }

    /**
     * Perp dot con la direzione start -> end
     *
     * @param start
     * @param end
     * @return
     */
    public double perpdot(W2DPoint start, W2DPoint end) {
        double s = 0.0f;
        // 2D cross product of this vector with end minus start, positive when that direction turns
        // counterclockwise from this vector.
        s = x * (end.y - start.y);
        s -= y * (end.x - start.x);

        return s;
    }

    private final static double cross(W2DPoint a, W2DPoint b, W2DPoint c) {
        // Twice the signed area of a, b, c: a=(0,0), b=(1,0), c=(0,1) gives 1, so c is left;
        // collinear points give 0 and count as neither left nor right.
        return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
    }

    /**
     * Vero se c sta a destra della direzione a -> b
     *
     * @param a
     * @param b
     * @param c
     * @return
     */
    public final static boolean right(W2DPoint a, W2DPoint b, W2DPoint c) {
        return (cross(a, b, c) < 0);
    }

    public final static boolean left(W2DPoint a, W2DPoint b, W2DPoint c) {
        return (cross(a, b, c) > 0);
    }

    /**
     * Ordinamento per x e poi per y
     *
     * @param p
     * @return
     */
    public boolean less(W2DPoint p) {
        double ddx = x - p.x;
        // Compares x exactly, unlike equals, so x values that differ by tiny amounts still order
        // by x.
        return (ddx < 0.0) || ((ddx == 0.0) && (y < p.y));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append('[');
        sb.append(String.format("%+15.5f\t", x));
        sb.append(',');
        sb.append(String.format("%+15.5f\t", y));

        sb.append(']');

        return sb.toString();
    }

}
