/*
 * Holds an affine transform split into translation, rotation, scale, scale orientation and a
 * center pivot, and converts between it and a homogeneous matrix. toHMatrix composes the parts
 * into one WHMatrix. fromHMatrix goes the other way: it factors the upper 3×3 block by SVD to
 * separate rotation from scale, and reads the translation off the matrix, corrected for the pivot.
 * getRotation yields only the rotation part, which VTransformGroup carries alongside the full
 * matrix. All fields are public and mutable.
 */
package com.belmeza.geometry.visual.ifs;

import com.belmeza.matrix.W3Matrix;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WMatrix;
import com.belmeza.matrix.WRMatrix;

public class VTransform
{
    // VARS =========================================================================================

    public W3Vector translation;
    public WAxisAngle rotation;
    public WAxisAngle scaleOrientation;
    public W3Vector scale;
    public W3Vector center;

    // CONSTRUCTORS =================================================================================

    public VTransform()
    {
        translation = new W3Vector();
        // The defaults are meant to change nothing. The four values (0,0,1,0) are the same ones
        // fromHMatrix writes when there is no scale orientation, and scale starts at 1 on every
        // axis.
        rotation = new WAxisAngle(0, 0, 1, 0);
        scaleOrientation = new WAxisAngle(0, 0, 1, 0);
        scale = new W3Vector(1, 1, 1);
        center = new W3Vector();
    }

    public VTransform(VTransform trans)
    {
        this();
        set(trans);
    }

    // PUBLIC =======================================================================================

    /**
     * Calculates transform from HMatrix.
     *
     * @param hm input matrix
     */
    public void fromHMatrix(WHMatrix hm)
    {
        // Passes a copy of the current center, so the decomposition keeps the existing pivot and
        // adjusts the translation for it.
        fromHMatrix(hm, new W3Vector(center));
    }


    /**
     * @param hMatrix the matrix that will be used to store values (if null new hmatrix will be created)
     * @return generated hMatrix from translation, scale etc.
     */
    public WHMatrix toHMatrix(WHMatrix hMatrix)
    {
        // A supplied matrix is reset and reused; a new one is created only when null is passed.
        if(hMatrix == null) {
            hMatrix = new WHMatrix();
        }
        else {
            hMatrix.setToIdentity();
        }

        // get matrixes
        WHMatrix rotMatrix = new WHMatrix();
        rotMatrix.setRotation(rotation);

        WHMatrix scaleOrientMatrix = new WHMatrix();
        scaleOrientMatrix.setRotation(scaleOrientation);

        WHMatrix scaleMatrix = new WHMatrix();
        scaleMatrix.m00 = scale.x;
        scaleMatrix.m11 = scale.y;
        scaleMatrix.m22 = scale.z;

        WHMatrix invScaleOrientMatrix = new WHMatrix(scaleOrientMatrix);
        invScaleOrientMatrix.invert();

        // put values to hmatrix
        hMatrix.setTranslation(-center.x, -center.y, -center.z);
        hMatrix.preMultiply(invScaleOrientMatrix);
        hMatrix.preMultiply(scaleMatrix);
        hMatrix.preMultiply(scaleOrientMatrix);
        hMatrix.preMultiply(rotMatrix);
        hMatrix.translate(center);
        hMatrix.translate(translation);

        return hMatrix;
    }

    /**
     * Sets values from this.rotation to rm (a new matrix is created if rm is null).
     */
    public WRMatrix getRotation(WRMatrix rm)
    {
        // Only the rotation field is used. This differs from the 3×3 part of toHMatrix whenever
        // scale is not 1 on all axes.
        if(rm == null) {
            rm = new WRMatrix();
        }
        rm.setRotation(rotation);
        return rm;
    }

    public void set(VTransform trans)
    {
        translation.setValues(trans.translation);
        rotation.setValues(trans.rotation);
        scale.setValues(trans.scale);
        scaleOrientation.setValues(trans.scaleOrientation);
        center.setValues(trans.center);
    }


    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Translation: ").append(translation).append(" ");
        sb.append("Rotation: ").append(rotation).append(" ");
        sb.append("Scale: ").append(scale).append(" ");
        sb.append("Scale orientation: ").append(scaleOrientation).append(" ");
        sb.append("Center: ").append(center);
        return sb.toString();
    }

    /**
     * Decomposes hMatrix into this transform, using center as the pivot; null means the origin.
     * With the 3×3 block M = U·Σ·Vᵀ, the rotation is taken as U·Vᵀ.
     */
    public void fromHMatrix(WHMatrix hMatrix, W3Vector center)
    {
        WMatrix rotSclMatrix = new WMatrix(3,3);
        hMatrix.getRotationMatrix(rotSclMatrix.values);
        
        WMatrix matrixU = new WMatrix(3,3);
        WMatrix matrixSigma = new WMatrix(3,3);
        WMatrix matrixV = new WMatrix(3,3);

        rotSclMatrix.getSVD(matrixU.values, matrixSigma.values, matrixV.values, false);
        WRMatrix rotMatrix = new WRMatrix(matrixV.values);
        rotMatrix.setValues(matrixV.values);
        rotMatrix.transpose();
        rotMatrix.preMultiply(matrixU.values);

        rotMatrix.getAxisAngle(rotation);

        // translation
        hMatrix.getTranslation(translation);

        // The matrix's translation column equals t + c − M·c, so adding M·c − c recovers t. For
        // example, M = 2I, c = (1,0,0) and a matrix translation of (−1,0,0) give t = −1 + 2 − 1 =
        // 0.
        if(center != null) {
            W3Vector centerRot = new W3Vector(center);
            centerRot.multiply(rotSclMatrix.values);
            centerRot.diff(center);
            translation.sum(centerRot);
            this.center.setValues(center);
        }
        else {
            this.center.setToZeros();
        }

        // scale
        rotMatrix.transpose();
        rotMatrix.postMultiply(rotSclMatrix.values);

        if(isDiagonal(rotMatrix, 0.000001)) {
            // no scale orientation
            scale.setValues(rotMatrix.m00, rotMatrix.m11, rotMatrix.m22);
            scaleOrientation.setValues(0.0, 0.0, 1.0, 0.0);
        }
        else {
            rotMatrix.setValues(matrixV.values);

            // A reflection in V is turned into a proper rotation by negating its third column, so
            // getAxisAngle gets a rotation.
            if(rotMatrix.getDeterminant() < 0.0) {
                rotMatrix.m02 = -rotMatrix.m02;
                rotMatrix.m12 = -rotMatrix.m12;
                rotMatrix.m22 = -rotMatrix.m22;
            }

            // Otherwise the scale factors are the singular values, and the scale axes are the
            // columns of V.
            scale.setValues(matrixSigma.values[0][0], matrixSigma.values[1][1], matrixSigma.values[2][2]);
            rotMatrix.getAxisAngle(scaleOrientation);
        }
    }



    // HELPERS ======================================================================================

    private static boolean isDiagonal(W3Matrix m, double precision)
    {
        // Only the six off-diagonal entries are tested; the diagonal may hold any value, including
        // zero.
        if(!WMathutil.equalsZero(m.m01, precision)) return false;
        if(!WMathutil.equalsZero(m.m10, precision)) return false;
        if(!WMathutil.equalsZero(m.m02, precision)) return false;
        if(!WMathutil.equalsZero(m.m20, precision)) return false;
        if(!WMathutil.equalsZero(m.m12, precision)) return false;
        if(!WMathutil.equalsZero(m.m21, precision)) return false;

        return true;
    }
}
