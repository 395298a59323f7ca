/*
 * Binds a joint move whose state lives only in attributes: a required duration, joint id and float
 * value, an optional unit string and an optional absolute flag. Object-typed fields use null for
 * absence, which the isSet methods expose. The primitive value field can never be absent.
 */
package com.belmeza.tnglib.binding.training;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-move-joint")
public class XMoveJoint
    extends XInstruction
{

    @XmlAttribute(required = true)
    protected BigInteger duration;
    @XmlAttribute(required = true)
    protected String jointID;
    /**
     * As a primitive float it holds 0.0 until set, and the attribute is written on every marshal.
     */
    @XmlAttribute(required = true)
    protected float value;
    @XmlAttribute
    protected String unit;
    @XmlAttribute
    protected Boolean absolute;

    public BigInteger getDuration() {
        return duration;
    }

    public void setDuration(BigInteger value) {
        this.duration = value;
    }

    public boolean isSetDuration() {
        if (duration!= null) {
            return true;
        }
        return false;
    }

    public String getJointID() {
        return jointID;
    }

    public void setJointID(String value) {
        this.jointID = value;
    }

    public boolean isSetJointID() {
        if (jointID!= null) {
            return true;
        }
        return false;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * Always true, because a primitive has no unset state; a value of 0.0 cannot be told apart
     * from one never assigned.
     */
    public boolean isSetValue() {
        return true;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String value) {
        this.unit = value;
    }

    public boolean isSetUnit() {
        if (unit!= null) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when the attribute is absent, so reading isAbsolute alone treats a missing
     * attribute like absolute="false".
     */
    public boolean isAbsolute() {
        if (absolute == null) {
            return false;
        } else {
            return absolute;
        }
    }

    /**
     * Any call makes the attribute present, including false; unsetAbsolute removes it again.
     */
    public void setAbsolute(boolean value) {
        this.absolute = value;
    }

    public boolean isSetAbsolute() {
        if (absolute!= null) {
            return true;
        }
        return false;
    }

    public void unsetAbsolute() {
        absolute = null;
    }

}
