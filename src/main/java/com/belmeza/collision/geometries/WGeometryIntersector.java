/*
 * Holds shared result codes and a small tolerance for subclasses, plus a pairwise test that
 * reports whether any triangle of one mesh intersects any triangle of the other. Both meshes are
 * updated with conditionalTransform before their faces are read.
 */
package com.belmeza.collision.geometries;

import com.belmeza.geometry.util.FastTriangleIntersector;

public class WGeometryIntersector {

    public static final int CONTAINS = -1;
    public static final int INTERSECTS = 0;
    public static final int NONE = 1;
    protected static double gap = 1.52587890625e-05;

    /**
     * Created on first use and reused by every later call.
     */
    private static FastTriangleIntersector triIntersector;

    public static boolean collides(WTriMesh triMeshA, WTriMesh triMeshB) {
        if (triIntersector == null) {
            triIntersector = new FastTriangleIntersector();
        }

        triMeshA.conditionalTransform();
        triMeshB.conditionalTransform();

        WTriangle[] a = triMeshA.faces;
        WTriangle[] b = triMeshB.faces;

        for (WTriangle tA : a) {
            WVertex v0 = tA.v0;
            WVertex v1 = tA.v1;
            WVertex v2 = tA.v2;

            for (WTriangle tB : b) {
                // Stops at the first intersecting pair, so the worst case runs faces(A) times
                // faces(B) tests, e.g. 64 x 64 = 4096.
                if (triIntersector.intersect3p(v0, v1, v2, tB.v0, tB.v1, tB.v2)) {
                    return true;
                }
            }
        }
        return false;
    }
}
