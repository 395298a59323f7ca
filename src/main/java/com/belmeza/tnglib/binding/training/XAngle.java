package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * An angle held in the required value attribute; its unit is given by the instruction that holds
 * it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-angle")
public class XAngle {

    /**
     * A value never set stays 0 and is written as 0; a primitive has no absent state.
     */
    @XmlAttribute(required = true)
    protected float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * Always true, since a primitive cannot be absent.
     */
    public boolean isSetValue() {
        return true;
    }

}
