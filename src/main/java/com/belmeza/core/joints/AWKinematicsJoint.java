/*
 * Base for joints driven by joint variables. It keeps its own zero pose in zeroMatrix, and
 * variables multiply their motion onto that pose. Whenever the joint transform is replaced or
 * recalculated, the result becomes the new zero pose and the single variable is told to update.
 * Subclasses must therefore assign variable before either call happens.
 */
package com.belmeza.core.joints;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.matrix.WHMatrix;

public abstract class AWKinematicsJoint extends AWJoint {
    protected final WHMatrix zeroMatrix = new WHMatrix();

    protected AWJointVariable variable;

    public AWKinematicsJoint(AWRS source, AWRS target, WHMatrix zeroTransform) {
        super(source, target, zeroTransform);
        zeroMatrix.setValues(zeroTransform);
    }

    @Override
    public void setTransform(WHMatrix transform) {
        super.setTransform(transform);
        zeroMatrix.setValues(transform);

        variable.update(); //variable'da zero transformu var
    }

    @Override
    public boolean allowsFreeMotion() {
        return true;
    }

    @Override
    public AWJointVariable getJointVariable(String id) {
        //kinematics joint'tir. Tek variable'ı vardır. O dondurulur
        return variable;
    }

    @Override
    public AWJointVariable[] getJointVariables() {
        return new AWJointVariable[]{variable};
    }

    public WHMatrix getZeroTransform() {
        return zeroMatrix;
    }

    /**
     * Writes the zero pose into the caller's matrix, while the other overload hands out zeroMatrix
     * itself.
     */
    public void getZeroTransform(WHMatrix matrix) {
        zeroMatrix.getValues(matrix);
    }

    @Override
    public void recalculateTransform() {
        super.recalculateTransform();

        zeroMatrix.setValues(transform);

        variable.update(); //variable'da zero transformu var
    }
}
