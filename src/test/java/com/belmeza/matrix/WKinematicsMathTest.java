/*
 * Checks the vector, rotation, homogeneous-transform, twist, axis and plane types on small
 * hand-worked cases, comparing each component within 1e-9. Right angles and unit vectors keep
 * every expected value checkable by hand. The last test checks that the scripting command building
 * a homogeneous matrix gives the same result as the direct constructor.
 */
package com.belmeza.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmeza.matrix.script.MathCommands;
import org.junit.Test;

public class WKinematicsMathTest {

    private static final double EPS = 1e-9;

    private static void assertVector(double x, double y, double z, W3Vector v) {
        assertEquals(x, v.x, EPS);
        assertEquals(y, v.y, EPS);
        assertEquals(z, v.z, EPS);
    }

    @Test
    public void crossScalarAndTripleProducts() {
        W3Vector a = new W3Vector(1, 2, 3);
        W3Vector b = new W3Vector(4, 5, 6);
        W3Vector c = new W3Vector();
        c.cross(a, b);
        // (1,2,3) x (4,5,6) = (2*6-3*5, 3*4-1*6, 1*5-2*4) = (-3, 6, -3), which is perpendicular to
        // a, so its scalar product with a is 0; a . b = 4 + 10 + 18 = 32.
        assertVector(-3, 6, -3, c);
        assertEquals(0, c.scalar(a), EPS);
        assertEquals(32, a.scalar(b), EPS);

        // x . (y x z) = 1; swapping the last two flips the sign
        W3Vector x = new W3Vector(1, 0, 0), y = new W3Vector(0, 1, 0), z = new W3Vector(0, 0, 1);
        assertEquals(1, x.scalarTriple(y, z), EPS);
        assertEquals(-1, x.scalarTriple(z, y), EPS);

        W3Vector self = new W3Vector(x);
        self.cross(self, y); // aliasing: self = self x y
        // x cross y = z, so the result is right only if cross reads both inputs before it writes
        // into self.
        assertVector(0, 0, 1, self);
    }

    @Test
    public void rotationAndHomogeneousTransform() {
        WRMatrix r = new WRMatrix();
        r.setRotation(new W3Vector(0, 0, 1), Math.PI / 2);
        W3Vector v = new W3Vector(1, 0, 0);
        // A quarter turn about z takes (1,0,0) to (0,1,0).
        r.rotate(v);
        assertVector(0, 1, 0, v);

        // Rotation about x by +90 deg takes y to z
        r.setXRotation(Math.PI / 2);
        v.setValues(0, 1, 0);
        r.rotate(v);
        assertVector(0, 0, 1, v);

        WHMatrix h = new WHMatrix(new WAxisAngle(0, 0, 1, Math.PI / 2), new W3Vector(10, 20, 30));
        W3Vector p = new W3Vector(1, 0, 0);
        // The point is turned to (0,1,0) and then shifted by (10,20,30), giving (10,21,30).
        p.transform(h);
        assertVector(10, 21, 30, p);

        // rotate ignores the translation, as for a direction
        W3Vector d = new W3Vector();
        d.rotate(h, new W3Vector(1, 0, 0));
        assertVector(0, 1, 0, d);

        // transform then inverse transform gives the point back
        WHMatrix inv = new WHMatrix();
        h.getInverse(inv);
        p.transform(inv);
        assertVector(1, 0, 0, p);
    }

    @Test
    public void rotationalTwistRotatesAboutOffsetAxis() {
        // axis along z through (1, 0, 0)
        WRTwist twist = new WRTwist(new WAxis(new W3Vector(1, 0, 0), new W3Vector(0, 0, 1)));
        WHMatrix exp = new WHMatrix();
        // Fills exp with the motion of the twist at a quarter turn.
        twist.getExpMatrix(exp, Math.PI / 2);

        W3Vector p = new W3Vector(2, 0, 5);
        p.transform(exp);
        // (2,0,5) lies (1,0,0) away from the axis point; a quarter turn about z takes that offset
        // to (0,1,0), and adding back (1,0,0) gives (1,1,5).
        assertVector(1, 1, 5, p);

        // points on the axis do not move
        W3Vector onAxis = new W3Vector(1, 0, -3);
        onAxis.transform(exp);
        assertVector(1, 0, -3, onAxis);
    }

    @Test
    public void translationalTwistMovesAlongAxis() {
        WAxis axis = new WAxis(new W3Vector(5, 5, 5), new W3Vector(0, 1, 0));
        AWTwist twist = new WTTwist(axis);
        // exp starts as a non-identity matrix, so the check shows that getExpMatrix replaces all
        // of it rather than composing with it.
        WHMatrix exp = new WHMatrix(new WAxisAngle(1, 0, 0, 1.0), new W3Vector(9, 9, 9));
        twist.getExpMatrix(exp, 2.5);

        W3Vector p = new W3Vector(1, 2, 3);
        p.transform(exp);
        // Moving 2.5 along the y versor takes (1,2,3) to (1,4.5,3); the axis origin (5,5,5) has no
        // effect on a pure translation.
        assertVector(1, 4.5, 3, p);
    }

    @Test
    public void axisTransformMovesOriginAndRotatesVersor() {
        WHMatrix m = new WHMatrix(new WAxisAngle(0, 0, 1, Math.PI / 2), new W3Vector(0, 0, 1));
        WAxis axis = new WAxis();
        axis.transform(m, new WAxis(new W3Vector(1, 0, 0), new W3Vector(1, 0, 0)));
        // The origin (1,0,0) is turned to (0,1,0) and then lifted by (0,0,1); the versor is only
        // turned, since the translation does not apply to a direction.
        assertVector(0, 1, 1, axis.getOrigin(null));
        assertVector(0, 1, 0, axis.getVersor(null));
    }

    @Test
    public void planeLineIntersection() {
        // plane z = 2
        WPlaneEquation plane = new WPlaneEquation(new W3Vector(0, 0, 1), -2);
        W3Vector hit = new W3Vector();
        assertTrue(plane.getIntersection(new WLine(new W3Vector(1, 1, 0), new W3Vector(0, 0, 1)), hit));
        assertVector(1, 1, 2, hit);

        // oblique line from (0,0,0) along (1,1,1) meets the plane at (2,2,2)
        assertTrue(plane.getIntersection(new WLine(0, 0, 0, 1, 1, 1), hit));
        assertVector(2, 2, 2, hit);

        // a line parallel to the plane leaves the output untouched
        hit.setValues(7, 8, 9);
        assertFalse(plane.getIntersection(new WLine(0, 0, 0, 1, 0, 0), hit));
        assertVector(7, 8, 9, hit);

        // plane through three counterclockwise points faces +z, and the distance is signed
        WPlaneEquation p3 = new WPlaneEquation(new W3Vector(0, 0, 1), new W3Vector(1, 0, 1),
                new W3Vector(0, 1, 1));
        // Edges (1,0,0) and (0,1,0) from the first point have the cross product +z; the plane is z
        // = 1, so (4,4,3) lies 2 above it and the origin lies 1 below.
        assertVector(0, 0, 1, p3.getNormalVersor(null));
        assertEquals(2, p3.getPointDistance(new W3Vector(4, 4, 3)), EPS);
        assertEquals(-1, p3.getPointDistance(new W3Vector(0, 0, 0)), EPS);

        // planes x = 1 and y = 2 meet in the vertical line through (1, 2, 0)
        WLine line = new WLine();
        assertTrue(new WPlaneEquation(1, 0, 0, -1).getIntersection(new WPlaneEquation(0, 1, 0, -2), line));
        // The line is read as a point in x1..z1 and a direction in x2..z2.
        assertVector(1, 2, 0, new W3Vector(line.x1, line.y1, line.z1));
        assertVector(0, 0, 1, new W3Vector(line.x2, line.y2, line.z2));

        // a rigid transform keeps the points on the plane
        WHMatrix m = new WHMatrix(new WAxisAngle(1, 0, 0, Math.PI / 2), new W3Vector(3, 0, 0));
        WPlaneEquation moved = new WPlaneEquation();
        moved.transform(m, p3);
        W3Vector onPlane = new W3Vector(5, -7, 1);
        onPlane.transform(m);
        // (5,-7,1) lies on z = 1; after m moves both the point and the plane, its distance must
        // still be 0.
        assertEquals(0, moved.getPointDistance(onPlane), EPS);
    }

    @Test
    public void axisAngleRoundTrip() {
        double s = 1 / Math.sqrt(3);
        // Covers a generic angle, a tiny angle, angles just under PI and at PI, and an axis with
        // negative components.
        double[][] cases = {
                {s, s, s, 0.7},
                {0, 0, 1, 2.0},
                {0, -1, 0, 1e-4},
                {s, -s, s, Math.PI - 1e-7},
                {0.6, 0, -0.8, Math.PI},
                {-s, -s, -s, 3.0},
        };
        WAxisAngle out = new WAxisAngle();
        for (double[] c : cases) {
            WAxisAngle in = new WAxisAngle(c[0], c[1], c[2], c[3]);
            WRMatrix r = new WRMatrix(in);
            r.getAxisAngle(out);
            assertEquals(c[3], out.getAngle(), 1e-9);
            // at exactly PI the axis sign is free; compare the rebuilt matrices instead
            WRMatrix back = new WRMatrix(out);
            double[][] expected = new double[3][3];
            r.getValues(expected);
            assertTrue(back.epsilonEquals(expected, 1e-9));
            if (c[3] < Math.PI) {
                assertVector(c[0], c[1], c[2], out.getAxis(null));
            }
        }

        // identity gives angle 0 about x
        new WRMatrix().getAxisAngle(out);
        assertEquals(0, out.getAngle(), 0);
        assertVector(1, 0, 0, out.getAxis(null));
    }

    @Test
    public void scriptHMatrixTakesDegreesLikeAxisAngle() {
        W3Vector p = new W3Vector(1, 0, 0);
        // The arguments are the translation, the axis and an angle in degrees; 90 degrees matches
        // the PI/2 case above and gives (10,21,30).
        p.transform(new MathCommands().hMatrix(10, 20, 30, 0, 0, 1, 90));
        assertVector(10, 21, 30, p);
    }
}
