package com.belmeza.collision.geometries;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WPlaneEquation;

public class WPlane extends WPlaneEquation {

    /**
     * The untransformed plane that transform always starts from, so repeated transforms don't
     * compound.
     */
    public final WPlaneEquation originalPlane;

    /**
     * Cleared after the first conditionalTransform; further calls do nothing until it is set
     * again.
     */
    boolean needsTransform = true;

    public int index;

    //create plane from triangle vertices
    public WPlane(WVertex v0, WVertex v1, WVertex v2) {
        super(v0, v1, v2);

        // Copies the equation just computed so later in-place transforms keep the original intact.
        originalPlane = new WPlaneEquation(this);

    }

    public WPlane(WPlaneEquation plane) {
        super(plane);

        // Keeps the given object itself, so later scaleHomogeneous calls change the caller's
        // plane.
        originalPlane = plane;
    }

    public WPlane(double x, double y, double z, double w) {
        super(x, y, z, w);
        originalPlane = new WPlaneEquation(this);
    }

    public void conditionalTransform(WHMatrix transform) {
        if (needsTransform) {
            this.transform(transform);
            needsTransform = false;
        }
    }

    @Override
    public void transform(WHMatrix transform) {
        this.transform(transform, originalPlane);
    }

    // if scale applied, compensate for w transform.  see transform for plane
    void scaleHomogeneous(double scale) {
        // Both the current and the original w are scaled so a later transform keeps the scale.
        this.w *= scale;
        originalPlane.w *= scale;
    }


    // considering effect on normals.  the normal is divided by the scale and
    // renormalized; w is divided by the same norm.
    void normalizeScaled(W3Vector scale) {

        double sx = scale.x, sy = scale.y, sz = scale.z;
        // Dividing each normal component by its axis scale gives the normal of the scaled plane. A
        // zero scale component divides by zero.
        double nx = x / sx, ny = y / sy, nz = z / sz;

        double norm = Math.sqrt(nx * nx + ny * ny + nz * nz);
        // Dividing the stored component by sx again matches nx / norm, giving a unit normal.
        x = x / (norm * sx);
        y = y / (norm * sy);
        z = z / (norm * sz);
        this.w /= norm;
    }

    public boolean equals(double x, double y, double z, double w) {
        return WMathutil.equals(this.x, x)
                && WMathutil.equals(this.y, y)
                && WMathutil.equals(this.z, z)
                && WMathutil.equals(this.w, w);
    }

    //identifier and visualizer
    @Override
    public String toString() {
        return String.format("[%f %f %f %f]", this.x, this.y, this.z, this.w);
    }

}
