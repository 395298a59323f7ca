package com.belmeza.core.joints;

import static org.junit.Assert.assertEquals;

import com.belmeza.core.AWRS;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

import org.junit.Test;

public class WSphericalJointTest {

    private static WSphericalJoint joint(W3Vector center) {
        return new WSphericalJoint(new AWRS("a"), new AWRS("b"), new WHMatrix(), center);
    }

    @Test
    public void alfaTurnsAboutXThroughTheCenter() {
        WSphericalJoint joint = joint(new W3Vector(0, 1, 0));
        joint.setAlfa(Math.PI / 2);
        WHMatrix t = joint.getTransform();
        // Y goes to Z, and the center (0,1,0) stays put, so the origin moves to (0,1,-1).
        assertEquals(1, t.m21, 1e-9);
        assertEquals(1, t.m13, 1e-9);
        assertEquals(-1, t.m23, 1e-9);
    }

    @Test
    public void anglesComposeInsteadOfReplacingEachOther() {
        WSphericalJoint joint = joint(new W3Vector());
        joint.setAngles(Math.PI / 2, Math.PI / 2, 0);
        WHMatrix t = joint.getTransform();
        // Rx(90) * Ry(90) has rows (0,0,1), (1,0,0), (0,1,0); Ry(90) alone keeps m11 = 1.
        assertEquals(1, t.m10, 1e-9);
        assertEquals(1, t.m21, 1e-9);
    }
}
