package com.belmeza.viewer.camera;

import static org.junit.Assert.assertEquals;

import com.belmeza.matrix.W3Vector;

import org.junit.Test;

public class WCameraPerspectiveTest {

    @Test
    public void lookAtWithAnUpNotPerpendicularToTheViewKeepsTheTargetOnTheViewAxis() {
        // Looking down at 45 degrees from (0, -5, 5) at the origin, with world z as up.
        WCameraPerspective camera = new WCameraPerspective();
        camera.setModelViewMatrixAsLookAt(new W3Vector(0, -5, 5), new W3Vector(), new W3Vector(0, 0, 1));

        // The origin maps to the translation column: straight ahead of the eye, at its distance.
        float[] m = camera.modelViewMatrix;
        assertEquals(0, m[12], 1e-5);
        assertEquals(0, m[13], 1e-5);
        // The distance from eye to origin is sqrt(5^2 + 5^2) = sqrt(50), about 7.07, and it is
        // negative along the view axis.
        assertEquals(-Math.sqrt(50), m[14], 1e-5);
        // Up (second row) is a unit vector.
        assertEquals(1, m[1] * m[1] + m[5] * m[5] + m[9] * m[9], 1e-5);
    }
}
