package com.belmeza.collision.geometries;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WMathutil;

public class WCapsuleIntersector extends WGeometryIntersector {

    public static boolean collides(final WCapsule capsuleA, final WCapsule capsuleB) {

        //if segment <a0,a1> to <b0,b1> distance bigger  sphere radii sum the objects don't collide
        final W3Vector a0 = capsuleA.getAVector();
        final W3Vector a1 = capsuleA.getBVector();
        final W3Vector b0 = capsuleB.getAVector();
        final W3Vector b1 = capsuleB.getBVector();
        double sphereRadSum = capsuleA.radius + capsuleB.radius;

        double distSqr = segmentDistanceSquared(a0, a1, b0, b1);

        // The sum of radii is squared to compare against the squared distance without a square
        // root; the small added tolerance makes touching capsules count as colliding.
        return distSqr < ((sphereRadSum * sphereRadSum) + gap);

    }

    /**
     * Squared distance between the closest points of the segments a0-a1 and b0-b1.
     */
    private static double segmentDistanceSquared(final W3Vector a0, final W3Vector a1, final W3Vector b0, final W3Vector b1) {

        // Closest points between two segments: points a0 + s*d1 and b0 + t*d2 with s and t clamped
        // to [0, 1].
        double s, t;
        W3Vector c1, c2;
        W3Vector d1 = new W3Vector(a1.x - a0.x, a1.y - a0.y, a1.z - a0.z);
        W3Vector d2 = new W3Vector(b1.x - b0.x, b1.y - b0.y, b1.z - b0.z);
        W3Vector r = new W3Vector(a0.x - b0.x, a0.y - b0.y, a0.z - b0.z);
        double a, e, f;
        a = d1.scalar(d1);
        e = d2.scalar(d2);
        f = d2.scalar(r);

        // Check if either or both segments degenerate into points
        if (a < gap && e < gap) {
            // Both segments degenerate into points
            return r.scalar(r);
        }
        if (a < gap) {
            // First segment degenerates into a point
            s = 0;
            t = f / e; // s = 0 => t = (b*s + f) / e = f / e
            t = clampFactor(t);
        } else {
            double c = d1.scalar(r);
            if (e < gap) {
                // Second segment degenerates into a point
                t = 0;
                s = -c / a; // t = 0 => s = (b*t - c) / a = -c / a
                s = clampFactor(s);
            } else {
                // The general nondegenerate case starts here
                double b = d1.scalar(d2);
                // By Cauchy-Schwarz b*b <= a*e, so the value is zero only when the segments are
                // parallel.
                double denom = a * e - b * b; // Always nonnegative

                // If segments not parallel, compute closest point on L1 to L2 and
                // clamp to segment S1. Else pick arbitrary s (here 0)
                if (!WMathutil.equalsZero(denom)) {
                    s = (b * f - c * e) / denom;
                    s = clampFactor(s);
                } else {
                    s = 0;
                }

                // Compute point on L2 closest to S1(s) using
                // t = Dot((P1 + D1*s) - P2, D2) / Dot(D2,D2) = (b*s + f) / e
                t = (b * s + f) / e;

                // If t in [0,1] done. Else clamp t, recompute s for the new value
                // of t using s = Dot((P2 + D2*t) - P1,D1) / Dot(D1,D1)= (t*b - c) / a
                // and clamp s to [0, 1]
                if (t < gap) {
                    t = 0;
                    s = -c / a;
                    s = clampFactor(s);
                } else if (t > 0.9999847412109375) {
                    t = 1;
                    s = (b - c) / a;
                    s = clampFactor(s);
                }

            }
        }

        // find closest points
        c1 = addScaled(a0, d1, s);
        c2 = addScaled(b0, d2, t);

        // Return the distance squared between closest points
        double dx = c1.x - c2.x;
        double dy = c1.y - c2.y;
        double dz = c1.z - c2.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Clamps to [0, 1] and snaps values within the tolerance of either end exactly to it. Example:
     * 0.99999 becomes 1.
     */
    private static double clampFactor(double value) {
        if (value < gap) {
            return 0;
        }
        if (value > 0.9999847412109375) {
            return 1;
        }
        return value;
    }

    private static W3Vector addScaled(final W3Vector vectorA, W3Vector vectorB, double factor) {
        return new W3Vector(
                vectorA.x + (vectorB.x * factor),
                vectorA.y + (vectorB.y * factor),
                vectorA.z + (vectorB.z * factor)
        );
    }

}
