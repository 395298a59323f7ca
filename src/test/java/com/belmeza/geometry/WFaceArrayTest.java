/*
 * Checks that flipping a face array negates all four plane coefficients, so 0, 0, -1, 1 still
 * describes z = 1 with the normal reversed.
 */
package com.belmeza.geometry;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class WFaceArrayTest {

    @Test
    public void flipKeepsThePlaneThroughTheFace() {
        // Triangle in the plane z = 1: 0*x + 0*y + 1*z - 1 = 0.
        WFaceArray fa = new WFaceArray(new int[]{3}, new float[]{0, 0, 1, -1},
                new float[]{0, 0, 1, 1, 0, 1, 0, 1, 1}, null, null);
        fa.flip();
        assertArrayEquals(new float[]{0, 0, -1, 1}, fa.planes, 0f);
    }
}
