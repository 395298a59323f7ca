/*
 * Builds homogeneous matrices from VRML Transform nodes and takes them apart again. Both Transform
 * entry points copy the node's float fields into double arrays and delegate to the array-based
 * toWHMatrix, which composes translation, center, rotation, scale and scale orientation.
 * extractScale, extractRotation and deScale recover per-axis scale from column lengths and divide
 * it back out.
 */
package com.belmeza.loader.geom.iicm;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;

import iicm.vrml.pw.Transform;

public class MatrixUtils {

    private MatrixUtils() {
    }

    /**
     * Post-multiplies the child's local matrix onto accumulator in place, so repeated calls down a
     * node hierarchy accumulate the transforms from parent to child.
     */
    public static void updateTransform(WHMatrix accumulator, Transform iicChild) {
        float[] fv;
        fv = iicChild.translation.getValue();
        double[] translation = {fv[0], fv[1], fv[2]};
        fv = iicChild.center.getValue();
        double[] center = {fv[0], fv[1], fv[2]};
        fv = iicChild.rotation.getValue();
        // rotation and scaleOrientation hold four values, passed in order to WAxisAngle as its
        // four arguments.
        double[] rotation = {fv[0], fv[1], fv[2], fv[3]};
        fv = iicChild.scale.getValue();
        double[] scale = {fv[0], fv[1], fv[2]};
        fv = iicChild.scaleOrientation.getValue();
        double[] scaleOrientation = {fv[0], fv[1], fv[2], fv[3]};
        WHMatrix m = MatrixUtils.toWHMatrix(translation, center, rotation, scale, scaleOrientation);
        accumulator.postMultiply(m);
    }

    public static WHMatrix toWHMatrix(Transform iicChild) {
        float[] fv;
        fv = iicChild.translation.getValue();
        double[] translation = {fv[0], fv[1], fv[2]};
        fv = iicChild.center.getValue();
        double[] center = {fv[0], fv[1], fv[2]};
        fv = iicChild.rotation.getValue();
        double[] rotation = {fv[0], fv[1], fv[2], fv[3]};
        fv = iicChild.scale.getValue();
        double[] scale = {fv[0], fv[1], fv[2]};
        fv = iicChild.scaleOrientation.getValue();
        double[] scaleOrientation = {fv[0], fv[1], fv[2], fv[3]};
        return MatrixUtils.toWHMatrix(translation, center, rotation, scale, scaleOrientation);
    }

    // M = T * C * R * SR * S * SR^-1 * C^-1
    public static WHMatrix toWHMatrix(double[] translation, double[] center,
            double[] rotation, double[] scale, double[] scaleOrientation) {
        WHMatrix R = new WHMatrix();
        R.rotate(new WRMatrix(new WAxisAngle(rotation[0], rotation[1], rotation[2], rotation[3])));
        WHMatrix SR = new WHMatrix();
        SR.rotate(new WRMatrix(new WAxisAngle(scaleOrientation[0], scaleOrientation[1], scaleOrientation[2], scaleOrientation[3])));

        // S starts as a new WHMatrix with only its diagonal set to the three scale factors.
        WHMatrix S = new WHMatrix();
        S.m00 = scale[0];
        S.m11 = scale[1];
        S.m22 = scale[2];
        WHMatrix inverseSR = new WHMatrix(SR);
        inverseSR.invert();

        WHMatrix M = new WHMatrix();
        M.translate(new W3Vector(translation));
        M.translate(new W3Vector(center));
        M.postMultiply(R);
        M.postMultiply(SR);
        M.postMultiply(S);
        M.postMultiply(inverseSR);

        // m2 is the translation by center, inverted to give the trailing center term.
        WHMatrix m2 = new WHMatrix();
        m2.translate(new W3Vector(center));
        m2.invert();
        M.postMultiply(m2);
        return M;
    }

    /**
     * Each scale component is the length of one column of the 3x3 part. For example, a column (0,
     * 2, 0) gives 2.
     */
    public static W3Vector extractScale(WHMatrix m) {
        W3Vector s = new W3Vector();
        s.x = (new W3Vector(m.m00, m.m10, m.m20)).getNorm();
        s.y = (new W3Vector(m.m01, m.m11, m.m21)).getNorm();
        s.z = (new W3Vector(m.m02, m.m12, m.m22)).getNorm();
        return s;
    }

    /**
     * Divides each column of the rotation part by its scale component, so with a scale from
     * extractScale each column becomes unit length. A zero component yields infinite or NaN
     * entries.
     */
    public static WRMatrix extractRotation(WHMatrix m, W3Vector scale) {
        WRMatrix R = new WRMatrix();
        m.getRotationMatrix(R);
        R.m00 /= scale.x;
        R.m10 /= scale.x;
        R.m20 /= scale.x;
        R.m01 /= scale.y;
        R.m11 /= scale.y;
        R.m21 /= scale.y;
        R.m02 /= scale.z;
        R.m12 /= scale.z;
        R.m22 /= scale.z;
        return R;
    }

    /**
     * Applies the same column division as extractRotation, but to a new WHMatrix built from m,
     * leaving entries outside the 3x3 part as they were.
     */
    public static WHMatrix deScale(WHMatrix m, W3Vector scale) {
        WHMatrix R = new WHMatrix(m);
        R.m00 /= scale.x;
        R.m10 /= scale.x;
        R.m20 /= scale.x;
        R.m01 /= scale.y;
        R.m11 /= scale.y;
        R.m21 /= scale.y;
        R.m02 /= scale.z;
        R.m12 /= scale.z;
        R.m22 /= scale.z;
        return R;
    }

}
