package com.belmeza.core.joints;

import com.belmeza.core.AWJointVariable;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WRTwist;
import com.belmeza.matrix.WTTwist;

public class WSimpleVariable extends AWJointVariable {

    private WJointVariableType type;

    public WSimpleVariable(AWKinematicsJoint joint, WAxis axis, WJointVariableType type) {
        // Any type other than ROTATIONAL builds a translation twist.
        super(joint, axis, type == WJointVariableType.ROTATIONAL ? new WRTwist() : new WTTwist());
        this.type = type;
    }

    @Override
    public WJointVariableType getType() {
        return type;
    }

    /**
     * Degeri sinirlara gore ayarlar, slave lerine bildirir, sonra twist ile matrise
     * donusturup zero transform ile carpar.
     * <p>
     * Donus kodlari: 0 basarili, 1 ust sinir, 2 alt sinir, 3 slave lere bildirilemedi.
     */
    @Override
    public byte setValue(double val) {
        if (value == val)
            return VALUE_SET;
        byte result = VALUE_SET;
        if (useUpperLimit && val > upperLimit) {
            if (isSlave()) //slave varsa degismiyor zaten
                return UPPER_LIMIT_OVERFLOW;
            // When it is not a slave, the value is clamped and the limit code is still returned.
            result = UPPER_LIMIT_OVERFLOW; //sinira itiliyor, dogal olarak ilgili hata kodu ayarlandi.
            val = upperLimit;
        }
        // With upper below lower, a value can pass the first clamp and then be pushed to the lower
        // limit, giving code 2.
        if (useLowerLimit && val < lowerLimit) {
            if (isSlave()) //slave varsa degismiyor zaten
                return LOWER_LIMIT_OVERFLOW;
            result = LOWER_LIMIT_OVERFLOW; //sinira itiliyor, dogal olarak ilgili hata kodu ayarlandi.
            val = lowerLimit;
        }
        if (notifySlaves(this.value, val) != VALUE_SET)
            return SLAVE_LIMIT_OVERFLOW; //slave lerine bildirebildi mi?

        this.value = val;
        twist.getExpMatrix(expMatrix, this.value);
        // The transform is always rebuilt from the zero pose, never stacked on the last value, so
        // repeated calls do not add up.
        joint.getTransform().multiply(expMatrix, joint.getZeroTransform());
        joint.setTransformChanged(true);
        notifyJointVariableChanged();
        return result;
    }


}
