package com.belmeza.core.joints;

import com.belmeza.core.AWRS;
import com.belmeza.core.WJointType;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;

/**
 * Revolute joint with one rotational WSimpleVariable about the given axis. setRotation passes the
 * angle to that variable, which rebuilds the joint transform from the zero pose; the limit return
 * code is not passed on.
 */
public class WRotationalJoint extends AWKinematicsJoint {
    public WRotationalJoint(AWRS source, AWRS target, WHMatrix zeroTransform, WAxis rotationAxis) {
        super(source, target, zeroTransform);
        variable = new WSimpleVariable(this, rotationAxis, WJointVariableType.ROTATIONAL);
    }


    public WSimpleVariable getRotation() {
        return (WSimpleVariable) variable;
    }


    public void setRotation(double value) {
        variable.setValue(value);
    }

    @Override
    public WJointType getJointType() {
        return WJointType.ROTATIONAL;
    }
}
