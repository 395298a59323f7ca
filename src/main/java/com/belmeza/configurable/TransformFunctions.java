/*
 * Builds translation vectors and rotations from plain numbers, with rotation angles given in
 * degrees.
 */
package com.belmeza.configurable;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;

public class TransformFunctions {
    public static W3Vector translate(double x, double y, double z) {
        return new W3Vector(x, y, z);
    }

    /**
     * Scales a new vector built from v by factor, so translate(v, 2) doubles each component.
     */
    public static W3Vector translate(W3Vector v, double factor) {
        W3Vector result = new W3Vector(v);
        result.multiply(factor);
        return result;
    }

    public static W3Vector translateX(double x) {
        return new W3Vector(x, 0.0, 0.0);
    }

    public static W3Vector translateY(double y) {
        return new W3Vector(0.0, y, 0.0);
    }

    public static W3Vector translateZ(double z) {
        return new W3Vector(0.0, 0.0, z);
    }

    /**
     * Converts degrees to radians, so rotateX(90) is a quarter turn, pi/2, about the x axis.
     */
    public static WAxisAngle rotateX(double angle) {
        return new WAxisAngle(1, 0, 0, Math.toRadians(angle));
    }

    public static WAxisAngle rotate(W3Vector axis, double angle) {
        return new WAxisAngle(axis, Math.toRadians(angle));
    }
}
