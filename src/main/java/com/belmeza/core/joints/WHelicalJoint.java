/*
 * Screw joint whose one WHelicalVariable couples rotation about the axis with sliding along it by
 * the given pitch. setRotation takes the angle in radians, while setTranslation first converts a
 * distance into the matching angle.
 */
package com.belmeza.core.joints;

import com.belmeza.core.AWRS;
import com.belmeza.core.WJointType;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;

public class WHelicalJoint extends AWKinematicsJoint {
    public WHelicalJoint(AWRS source, AWRS target, WHMatrix zeroTransform, WAxis axis, double pitch) {
        super(source, target, zeroTransform);
        variable = new WHelicalVariable(this, axis, pitch);
    }

    /**
     * Any return code from the variable is dropped here.
     */
    public void setTranslation(double value) {
        ((WHelicalVariable) variable).setTranslationValue(value);
    }

    public WHelicalVariable getRotation() {
        return (WHelicalVariable) variable;
    }

    public void setRotation(double value) {
        variable.setValue(value);
    }

    public double getPitch() {
        return ((WHelicalVariable) variable).getPitch();
    }

    @Override
    public WJointType getJointType() {
        return WJointType.HELICAL;
    }
}
