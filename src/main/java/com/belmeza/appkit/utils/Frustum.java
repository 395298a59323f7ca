package com.belmeza.appkit.utils;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.viewer.camera.WGLCamera;

/**
 * View frustum of a camera as six planes, whose positive side is the inside, to test whether a
 * box is wholly in view.
 */
public class Frustum {

    /**
     * Order is left, right, bottom, top, near, far; x, y, z, w are the coefficients of ax + by +
     * cz + d.
     */
    private final WPlaneEquation[] planes = new WPlaneEquation[6];

    public Frustum() {
        for (int i = 0; i < planes.length; i++) {
            planes[i] = new WPlaneEquation();
        }
    }

    /**
     * Recomputes the planes from the camera's current model-view and projection matrices.
     */
    public void update(WGLCamera camera) {
        // The planes keep these values until the next call, so this must run again after the
        // camera moves.
        float[] mv = camera.modelViewMatrix;
        float[] p = camera.projectionMatrix;
        // clip = projection x modelview; the arrays are column-major, element (r, c) at c*4 + r.
        double[][] c = new double[4][4];
        for (int r = 0; r < 4; r++) {
            for (int col = 0; col < 4; col++) {
                double s = 0;
                for (int k = 0; k < 4; k++) {
                    // p[k*4 + r] is P(r, k) and mv[col*4 + k] is MV(k, col). With both identity, c
                    // is identity and the left plane is (1, 0, 0, 1), that is x >= -1.
                    s += p[k * 4 + r] * mv[col * 4 + k];
                }
                c[r][col] = s;
            }
        }
        // Each plane is the last row plus or minus one of the first three.
        set(planes[0], c[3], c[0], 1);  // left
        set(planes[1], c[3], c[0], -1); // right
        set(planes[2], c[3], c[1], 1);  // bottom
        set(planes[3], c[3], c[1], -1); // top
        set(planes[4], c[3], c[2], 1);  // near
        set(planes[5], c[3], c[2], -1); // far
    }

    private static void set(WPlaneEquation plane, double[] row3, double[] row, int sign) {
        double a = row3[0] + sign * row[0];
        double b = row3[1] + sign * row[1];
        double cc = row3[2] + sign * row[2];
        double d = row3[3] + sign * row[3];
        // Normalizing makes the plane value a true signed distance. A zero normal, from a
        // degenerate matrix, is kept unscaled.
        double n = Math.sqrt(a * a + b * b + cc * cc);
        if (n > 0) {
            a /= n;
            b /= n;
            cc /= n;
            d /= n;
        }
        plane.setValues(a, b, cc, d);
    }

    /**
     * @return true when all eight corners of the box are inside the frustum
     */
    public boolean obbCompleteInFrustum(WOBB obb) {
        WRMatrix m = obb.rotation;
        for (int i = 0; i < 8; i++) {
            // Bits 1, 2 and 4 of i pick the sign per axis, so i = 5 gives (-x, y, -z). obb.x, y
            // and z are offsets from the center, that is half sizes.
            double sx = (i & 1) == 0 ? obb.x : -obb.x;
            double sy = (i & 2) == 0 ? obb.y : -obb.y;
            double sz = (i & 4) == 0 ? obb.z : -obb.z;
            double x = obb.center.x + m.m00 * sx + m.m01 * sy + m.m02 * sz;
            double y = obb.center.y + m.m10 * sx + m.m11 * sy + m.m12 * sz;
            double z = obb.center.z + m.m20 * sx + m.m21 * sy + m.m22 * sz;
            for (WPlaneEquation plane : planes) {
                // A corner on a plane, value 0, counts as inside. The first corner outside any
                // plane ends the test.
                if (plane.x * x + plane.y * y + plane.z * z + plane.w < 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
