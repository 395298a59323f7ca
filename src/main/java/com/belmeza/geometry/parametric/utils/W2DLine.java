/*
 * Represents a straight segment on the X/Y plane. The constructor computes the unit direction and
 * the length once, and the angle method reads them while the bounding-box and midpoint methods
 * read the shared endpoints. Scaling builds a new line, which recomputes direction and length.
 */
package com.belmeza.geometry.parametric.utils;

/**
 * Linea sul piano X/Y
 *
 *
 */
public class W2DLine extends AW2DProfile {

    // unita tangente
    public final W2DPoint t;

    // lunghezza
    public final double length;

    public W2DLine(W2DPoint start, W2DPoint end) {
        super(start, end);

        // Holds end minus start until normalize turns it into a unit vector in place and returns
        // the original length, e.g. (0,0)->(3,4) gives t=(0.6,0.8) and length 5; coincident
        // endpoints leave t at (0,0) and length 0.
        t = new W2DPoint(end.x - start.x, end.y - start.y);
        length = t.normalize();

    }

    public double deltaY() {
        return end.y - start.y;
    }

    public double deltaX() {
        return end.x - start.x;
    }

    public double getAngle() {
        return Math.atan2(t.y, t.x);
    }

    public double lenght() {
        return length;
    }

    public W2DPoint getMiddle() {
        return new W2DPoint((start.x + end.x) / 2, (start.y + end.y) / 2);
    }

    @Override
    public double getXMin() {
        return Math.min(start.x, end.x);
    }

    @Override
    public double getXMax() {
        return Math.max(start.x, end.x);
    }

    @Override
    public double getYMin() {
        return Math.min(start.y, end.y);
    }

    @Override
    public double getYMax() {
        return Math.max(start.y, end.y);
    }

    @Override
    public Type getType() {
        return Type.LINE;
    }

    @Override
    public AW2DProfile scaled(double k) {
        W2DPoint ss = new W2DPoint(start.x * k, start.y * k);
        W2DPoint se = new W2DPoint(end.x * k, end.y * k);

        return new W2DLine(ss, se);
    }

    @Override
    public String toString() {
        return "Line " + start + " -> " + end;
    }

}
