/*
 * Binds x-percent to a single required float attribute, value, stored as a primitive so an unset
 * value reads as 0.
 */
package com.belmeza.binding.parametric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Fraction, 1 meaning 100%.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-percent")
public class XPercent {

    /**
     * No range check is applied, so 1.5 is kept as is, which stands for 150%.
     */
    @XmlAttribute(name = "value", required = true)
    protected float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

}
