/*
 * Holds a scale, a rotation about a center point and a translation, and composes them into one
 * homogeneous matrix. getHMatrix multiplies the translation, the center offset, the rotation, the
 * inverse center offset and the scale in that order, so rotation pivots on center instead of the
 * origin. getGLValues flattens that matrix into a float array in column order for OpenGL. All four
 * parts are public, mutable fields.
 */
package com.belmeza.matrix;

/**
 * Defines a transformation composed of scale, rotation (centered at center)
 * and translation.
 */
public class WTransform {

    /**
     * Scale values for each axis.
     */
    public W3Vector scale;

    /**
     * Center of rotation.
     */
    public W3Vector center;

    /**
     * Translation.
     */
    public W3Vector translation;

    /**
     * Rotation.
     */
    public WAxisAngle rotation;

    /**
     * Creates a identity transformation.
     */
    public WTransform() {
        scale = new W3Vector(1D, 1D, 1D);
        center = new W3Vector();
        translation = new W3Vector();
        // The axis is the x unit vector with a zero angle, so no rotation is applied.
        rotation = new WAxisAngle(1D, 0D, 0D, 0D);
    }

    /**
     * Passing null allocates the result; otherwise the caller's matrix is overwritten and
     * returned.
     */
    public WHMatrix getHMatrix(WHMatrix matrixOut) {
        if (matrixOut == null) {
            matrixOut = new WHMatrix();
        }

        // Clears whatever a reused output matrix held before the factors are multiplied in.
        matrixOut.setToIdentity();

        WHMatrix vMatrix = new WHMatrix();
        WHMatrix mMatrix = new WHMatrix();
        WHMatrix composedMatrix = new WHMatrix();
        WHMatrix vInvertedMatrix = new WHMatrix();

        vMatrix.setToIdentity();
        vMatrix.setTranslation(center.x, center.y, center.z);

        mMatrix.setToIdentity();
        // setMatrixScale writes only the diagonal, so the matrix must start as identity.
        setMatrixScale(mMatrix, scale);

        composedMatrix.setToIdentity();
        composedMatrix.setRotation(rotation);

        vInvertedMatrix.setToIdentity();
        vInvertedMatrix.setTranslation(translation);

        matrixOut.postMultiply(vInvertedMatrix); // apply translation
        matrixOut.postMultiply(vMatrix); // apply center
        matrixOut.postMultiply(composedMatrix); // apply rotation
        // vMatrix is inverted in place only after it has been multiplied in, so the same object
        // can then undo the center offset; swapping these steps would cancel the pivot.
        vMatrix.invert();
        matrixOut.postMultiply(vMatrix); // remove rotation center
        matrixOut.postMultiply(mMatrix); // apply scale

        return matrixOut;
    }

    /**
     * Builds the same product as getHMatrix(matrixOut), but the scale factor is appended only when
     * applyScale is true.
     */
    public WHMatrix getHMatrix(WHMatrix matrixOut, boolean applyScale) {
        if (matrixOut == null) {
            matrixOut = new WHMatrix();
        }

        matrixOut.setToIdentity();

        WHMatrix vMatrix = new WHMatrix();
        WHMatrix mMatrix = new WHMatrix();
        WHMatrix composedMatrix = new WHMatrix();
        WHMatrix vInvertedMatrix = new WHMatrix();

        vMatrix.setToIdentity();
        vMatrix.setTranslation(center.x, center.y, center.z);

        mMatrix.setToIdentity();
        setMatrixScale(mMatrix, scale);

        composedMatrix.setToIdentity();
        composedMatrix.setRotation(rotation);

        vInvertedMatrix.setToIdentity();
        vInvertedMatrix.setTranslation(translation);

        matrixOut.postMultiply(vInvertedMatrix); // apply translation
        matrixOut.postMultiply(vMatrix); // apply center
        matrixOut.postMultiply(composedMatrix); // apply rotation
        vMatrix.invert();
        matrixOut.postMultiply(vMatrix); // remove rotation center

        if (applyScale) {
            matrixOut.postMultiply(mMatrix); // apply scale
        }

        return matrixOut;
    }

    /**
     * Sets only the three diagonal cells; every other cell keeps its current value.
     */
    public static void setMatrixScale(WHMatrix mMatrix, W3Vector scale) {
        mMatrix.m00 = scale.x;
        mMatrix.m11 = scale.y;
        mMatrix.m22 = scale.z;
    }

    /**
     * The fields are not reassigned, so this transform keeps its own vector and rotation objects
     * and does not share them with t.
     */
    public void setValues(WTransform t) {
        this.translation.setValues(t.translation);
        this.center.setValues(t.center);
        this.scale.setValues(t.scale);
        this.rotation.setValues(t.rotation);
    }

    /**
     * Builds a fresh 16-element array from a newly allocated matrix on each call.
     */
    public float[] getGLValues() {
        float[] matrix = new float[16];
        WHMatrix hm = this.getHMatrix(null);

        // Cells are written column by column as OpenGL expects, so indices 12 to 14 hold the
        // translation; doubles are narrowed to float.
        matrix[0] = (float)hm.m00;
        matrix[1] = (float)hm.m10;
        matrix[2] = (float)hm.m20;
        matrix[3] = (float)hm.m30;
        matrix[4] = (float)hm.m01;
        matrix[5] = (float)hm.m11;
        matrix[6] = (float)hm.m21;
        matrix[7] = (float)hm.m31;
        matrix[8] = (float)hm.m02;
        matrix[9] = (float)hm.m12;
        matrix[10] = (float)hm.m22;
        matrix[11] = (float)hm.m32;
        matrix[12] = (float)hm.m03;
        matrix[13] = (float)hm.m13;
        matrix[14] = (float)hm.m23;
        matrix[15] = (float)hm.m33;

        return matrix;
    }
}
