/*
 * Joint variable for a helical joint: its value is an angle. The joint transform is the twist
 * exponential of that angle applied to the zero pose, plus a slide along the axis in proportion to
 * the angle.
 */
package com.belmeza.core.joints;

import com.belmeza.core.AWJointVariable;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRTwist;

public class WHelicalVariable extends AWJointVariable {

    private double pitch;
    private double lengthPerRadian;

    public WHelicalVariable(AWKinematicsJoint joint, WAxis axis, double pitch) {
        super(joint, axis, new WRTwist());
        setPitch(pitch);
    }

    public double getPitch() {
        return pitch;
    }

    public void setPitch(double pitch) {
        this.pitch = pitch;
        // Example: pitch 4 gives 4 / 2π ≈ 0.6366 length units per radian.
        lengthPerRadian = pitch / (2 * Math.PI);
    }

    public void setTranslationValue(double value) {
        // With pitch 4, a translation of 2 becomes 2 / 0.6366 ≈ π radians, which is a half turn.
        setValue(value / lengthPerRadian);
    }

    @Override
    public WJointVariableType getType() {
        return WJointVariableType.ROTATIONAL;
    }

    @Override
    public byte setValue(double value) {
        if (this.value == value)
            return VALUE_SET;
        byte result = VALUE_SET;
        // The upper limit is checked first, then the lower one. A slave variable rejects the value
        // and stays unchanged, while a master is clamped to the limit and reports the overflow
        // code.
        if (useUpperLimit && value > upperLimit) {
            if (isSlave())
                return UPPER_LIMIT_OVERFLOW;
            result = UPPER_LIMIT_OVERFLOW;
            value = upperLimit;
        }
        if (useLowerLimit && value < lowerLimit) {
            if (isSlave())
                return LOWER_LIMIT_OVERFLOW;
            result = LOWER_LIMIT_OVERFLOW;
            value = lowerLimit;
        }
        if (notifySlaves(this.value, value) != VALUE_SET)
            return SLAVE_LIMIT_OVERFLOW;
        this.value = value;
        twist.getExpMatrix(expMatrix, this.value);
        WHMatrix tranform = joint.getTransform();
        tranform.multiply(expMatrix, joint.getZeroTransform());
        // Adds the slide along the axis direction into the translation column; for example, angle
        // π with pitch 4 moves 2 units along it.
        double dist = this.value * lengthPerRadian;
        tranform.m03 += dist * axis.x2;
        tranform.m13 += dist * axis.y2;
        tranform.m23 += dist * axis.z2;
        joint.setTransformChanged(true);
        notifyJointVariableChanged();
        return result;
    }


}
