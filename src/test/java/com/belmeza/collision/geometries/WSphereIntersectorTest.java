/*
 * Checks the answers contains gives between spheres, a capsule and cylinders: CONTAINS when the
 * argument lies wholly inside the receiver, INTERSECTS for the overlapping cases tested here.
 */
package com.belmeza.collision.geometries;

import static org.junit.Assert.assertEquals;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

import org.junit.Test;

public class WSphereIntersectorTest {

    @Test
    public void smallShapeInsideBiggerSecondIsNotContainedByTheFirst() {
        WSphere small = new WSphere(new W3Vector(0.5, 0, 0), 1);
        WSphere big = new WSphere(3);
        WCapsule capsule = new WCapsule(3, 0.5);
        // Each shape gets an identity transform before contains is asked about it.
        small.transform(new WHMatrix());
        big.transform(new WHMatrix());
        capsule.transform(new WHMatrix());
        // The radius-1 sphere at x 0.5 reaches at most 1.5 from the origin, inside the radius-3
        // sphere. The reverse question yields INTERSECTS.
        assertEquals(WGeometryIntersector.CONTAINS, big.contains(small));
        assertEquals(WGeometryIntersector.INTERSECTS, small.contains(big));
        assertEquals(WGeometryIntersector.INTERSECTS, small.contains(capsule));
    }

    @Test
    public void cylinderIsContainedOnlyWhenBothLidsFitInTheSphere() {
        WSphere sphere = new WSphere(10);
        WCylinder inside = new WCylinder(1, 1);
        WCylinder wide = new WCylinder(9.9, 5);
        sphere.transform(new WHMatrix());
        inside.transform(new WHMatrix());
        wide.transform(new WHMatrix());
        assertEquals(WGeometryIntersector.CONTAINS, sphere.contains(inside));
        assertEquals(WGeometryIntersector.INTERSECTS, sphere.contains(wide));
    }
}
