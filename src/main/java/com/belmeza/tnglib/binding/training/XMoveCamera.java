/*
 * Binds a camera move as three required X3Vector child elements in the fixed order position,
 * target, up, plus a required integer duration and an optional lengthUnit attribute. Each getter
 * returns the stored X3Vector reference itself, so editing it changes this instruction. No
 * defaults are applied: absent values stay null and the isSet methods report it.
 */
package com.belmeza.tnglib.binding.training;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output order of the three vector elements; the duration and lengthUnit
 * attributes are not part of it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-move-camera", propOrder = {
    "position",
    "target",
    "up"
})
public class XMoveCamera
    extends XInstruction
{

    @XmlElement(required = true)
    protected X3Vector position;
    @XmlElement(required = true)
    protected X3Vector target;
    @XmlElement(required = true)
    protected X3Vector up;
    // BigInteger takes any whole number from the XML without overflow. The value is stored as
    // given, with no range check here.
    @XmlAttribute(required = true)
    protected BigInteger duration;
    // Has no default: null means the attribute was absent, and this class makes no unit choice.
    @XmlAttribute
    protected String lengthUnit;

    public X3Vector getPosition() {
        return position;
    }

    public void setPosition(X3Vector value) {
        this.position = value;
    }

    public boolean isSetPosition() {
        if (position!= null) {
            return true;
        }
        return false;
    }

    public X3Vector getTarget() {
        return target;
    }

    public void setTarget(X3Vector value) {
        this.target = value;
    }

    public boolean isSetTarget() {
        if (target!= null) {
            return true;
        }
        return false;
    }

    public X3Vector getUp() {
        return up;
    }

    public void setUp(X3Vector value) {
        this.up = value;
    }

    public boolean isSetUp() {
        if (up!= null) {
            return true;
        }
        return false;
    }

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

    public String getLengthUnit() {
        return lengthUnit;
    }

    public void setLengthUnit(String value) {
        this.lengthUnit = value;
    }

    public boolean isSetLengthUnit() {
        if (lengthUnit!= null) {
            return true;
        }
        return false;
    }

}
