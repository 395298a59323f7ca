package com.belmeza.nc;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

/**
 * Describes a position and orientation in space in terms of 4 axes (1
 * origin and 3 versors). The axes can be mapped to a H matrix using the toMatrix
 * method - in this case, each of the oriented axes is placed as a matrix
 * column.
 *
 * The three versors are assumed to be orthonormal. If they are not,
 * values will be wrong.
 */
public class WNCFrame {
    public final W3Vector origin = new W3Vector();
    public final W3Vector nx = new W3Vector(1D, 0D, 0D);
    public final W3Vector ny = new W3Vector(0D, 1D, 0D);
    public final W3Vector nz = new W3Vector(0D, 0D, 1D);

    /**
     * Obtains the error in the translational part of this frame with respect to
     * the given frame.
     *
     * @param desiredFrame target frame used as reference
     * @return the distance between the two origins
     */
    public double getTranslationError(WNCFrame desiredFrame) {
        double dx = origin.x - desiredFrame.origin.x;
        double dy = origin.y - desiredFrame.origin.y;
        double dz = origin.z - desiredFrame.origin.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Obtains the error in the orientational part of this frame with
     * respect to the given frame.
     *
     * @param desiredFrame target frame used as reference
     * @return the error, computed from the scalar products of the versors
     */
    public double getOrientationError(WNCFrame desiredFrame) {
        // Each term is zero when the matching versors line up; opposite versors give -2, which
        // contributes 4 to the sum.
        double dx = nx.scalar(desiredFrame.nx) - 1D;
        double dy = ny.scalar(desiredFrame.ny) - 1D;
        double dz = nz.scalar(desiredFrame.nz) - 1D;
        // This is not an angle; it stays at zero only when the frames share the same orientation.
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Converts this frame to the specified homogeneous matrix. The axes are
     * stored in the 3x3 cells and the origin is stored into the translation
     * cells.
     *
     * @param hMatrix matrix receiving the frame
     */
    public void toMatrix(WHMatrix hMatrix) {
        // Only the translation and the 3x3 cells are written, so the bottom row of hMatrix keeps
        // its previous values.
        hMatrix.setTranslation(origin);

        hMatrix.m00 = nx.x;
        hMatrix.m10 = nx.y;
        hMatrix.m20 = nx.z;

        hMatrix.m01 = ny.x;
        hMatrix.m11 = ny.y;
        hMatrix.m21 = ny.z;

        hMatrix.m02 = nz.x;
        hMatrix.m12 = nz.y;
        hMatrix.m22 = nz.z;
    }

    /**
     * Converts this frame from the specified homogeneous matrix.
     *
     * @param hMatrix matrix the frame is read from
     */
    public void fromMatrix(WHMatrix hMatrix) {
        // The versors are copied straight from the columns without being normalized.
        hMatrix.getTranslation(origin);

        nx.x = hMatrix.m00;
        nx.y = hMatrix.m10;
        nx.z = hMatrix.m20;

        ny.x = hMatrix.m01;
        ny.y = hMatrix.m11;
        ny.z = hMatrix.m21;

        nz.x = hMatrix.m02;
        nz.y = hMatrix.m12;
        nz.z = hMatrix.m22;
    }

    @Override
    public String toString() {
        // A new matrix is created on every call, so the bottom row of the printed matrix comes
        // from the default WHMatrix.
        WHMatrix hMatrix = new WHMatrix();
        toMatrix(hMatrix);
        return hMatrix.toString();
    }
}
