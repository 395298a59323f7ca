package com.belmeza.core.joints;

import com.belmeza.core.AWRS;
import com.belmeza.core.WJointType;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;

/**
 * Prismatic joint with one translational WSimpleVariable along the given axis. setTranslation
 * hands the distance to that variable, which clamps it to its limits and rebuilds the joint
 * transform from the zero pose.
 */
public class WTranslationalJoint extends AWKinematicsJoint {
    public WTranslationalJoint(AWRS source, AWRS target, WHMatrix zeroTransform, WAxis transAxis) {
        super(source, target, zeroTransform);
        variable = new WSimpleVariable(this, transAxis, WJointVariableType.TRANSLATIONAL);
    }


    public WSimpleVariable getTranslation() {
        return (WSimpleVariable) variable;
    }


    public void setTranslation(double value) {
        variable.setValue(value);
    }

    @Override
    public WJointType getJointType() {
        return WJointType.TRANSLATIONAL;
    }


}
