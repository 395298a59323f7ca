/*
 * Builds a half-turn matrix about each of four normalized axes, reads it back with
 * Orientation.getFromMatrix, and checks that the angle is 180 and the axis matches. The axis is
 * compared only up to sign, since a half turn about an axis equals one about its negation.
 */
package com.belmeza.ge.ui.support.properties;

import static org.junit.Assert.assertEquals;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

import org.junit.Test;

public class OrientationTest {

    @Test
    public void halfTurnsKeepTheirAxis() {
        double[][] axes = { {1, 1, 1}, {1, 2, -2}, {2, -1, 2}, {-2, 2, 1} };
        for (double[] a : axes) {
            W3Vector axis = new W3Vector(a);
            axis.normalize();
            Orientation o = new Orientation();
            o.getFromMatrix(new WHMatrix(axis, Math.PI, new W3Vector()));
            // an axis and its negation give the same half turn
            double dot = o.getX() * axis.x + o.getY() * axis.y + o.getZ() * axis.z;
            assertEquals(o.toString(), 1, Math.abs(dot), 1e-6);
            assertEquals(180, o.getAngle(), 1e-6);
        }
    }
}
