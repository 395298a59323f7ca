/*
 * Triangle holding references to three shared mesh vertices and its face plane; closestPoint finds
 * the nearest point of the triangle to a query point by region tests, for the sphere–mesh check in
 * WSphereIntersector.
 */
package com.belmeza.collision.geometries;

import com.belmeza.matrix.W3Vector;

public class WTriangle {
    public final WVertex v0;
    public final WVertex v1;
    public final WVertex v2;
    public final WPlane plane;

    public WTriangle(WVertex v0, WVertex v1, WVertex v2, WPlane plane) {
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.plane = plane;
    }

    // Closest point of this triangle to the point (px, py, pz), found by
    // checking the vertex, edge and face regions in turn.
	W3Vector closestPoint(double px, double py, double pz) {
		W3Vector a = this.v0; // The triangle has 3 vertices a, b and c
        W3Vector b = this.v1;
        W3Vector c = this.v2;
        final double ax = a.x, ay = a.y, az = a.z;
        final double bx = b.x, by = b.y, bz = b.z;
        final double cx = c.x, cy = c.y, cz = c.z;
        final double vx = bx - ax;
        final double vy = by - ay;
        final double vz = bz - az;
        final double wx = cx - ax;
        final double wy = cy - ay;
        final double wz = cz - az;

        // d and e are the dot products of AP with AB and with AC; both non-positive means P lies
        // behind A along both edges. Triangle (0,0,0), (1,0,0), (0,1,0) with P (-1,-1,5) gives d =
        // e = -1, so the result is a.
        double d = vx * (px - ax) + vy * (py - ay) + vz * (pz - az);
        double e = wx * (px - ax) + wy * (py - ay) + wz * (pz - az);
        if (d <= 0.0 && e <= 0.0)
            return a; // Barycentric coordinates (1,0,0)
        
        double f = vx * (px - bx) + vy * (py - by) + vz * (pz - bz);
        double g = wx * (px - bx) + wy * (py - by) + wz * (pz - bz);
        // g - f equals BC·BP, so this tests that P lies beyond B along AB and behind B along BC.
        if (f >= 0.0 && g - f <= 0.0)
            return b; // Barycentric coordinates (0,1,0)
        
        // vc is the unnormalised barycentric weight of C; when it is not positive and P projects
        // between A and B, the answer lies on edge AB.
        final double vc = d * g - f * e;
        if (vc <= 0.0 && d >= 0.0 && f <= 0.0) {
            // Fraction along AB, formed from the projections onto AB measured from A and from B.
            final double v = d / (d - f);
            // Point on edge ab, barycentric coordinates (1-v,v,0)
            return new W3Vector(ax + v * vx, ay + v * vy, az + v * vz);
        }
		double h = vx * (px - cx) + vy * (py - cy)
				+ vz * (pz - cz);
        double i = wx * (px - cx) + wy * (py - cy) + wz * (pz - cz);
        if (i >= 0.0 && h - i <= 0.0)
            return c; // Barycentric coordinates (0,0,1)
        
        
        final double vb = h * e - d * i;
        if (vb <= 0.0 && e >= 0.0 && i <= 0.0) {
            final double w = e / (e - i);
            return new W3Vector(ax + w * wx, ay + w * wy, az + w * wz); // (1-w,0,w)
        }
        
        final double va = f * i - h * g;
        if (va <= 0.0 && g - f >= 0.0 && h - i >= 0.0) {
            // Fraction along BC from B, built the same way from the two projections onto BC.
            final double t = (g - f) / ((g - f) + (h - i));
            return new W3Vector(bx + t * (cx - bx), by + t * (cy - by), bz + t * (cz - bz)); // (0,1-t,t)
        } else {
            // Inside the face the three weights are normalised by their sum, and P's projection is
            // rebuilt from A using the weights of B and C.
            final double denom = 1.0 / (va + vb + vc);
            final double vDenom = vb * denom;
            final double wDenom = vc * denom;
            
            return new W3Vector(ax + vDenom * vx + wDenom * wx, ay + vDenom * vy + wDenom * wy,
                    az + vDenom * vz + wDenom * wz); // (u,v,w) = (1-v-w,v,w)
		}
	}
}
