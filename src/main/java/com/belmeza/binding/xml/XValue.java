/*
 * JAXB binding for a number written as element text with an optional unit attribute. For example,
 * <home unit="deg">90</home> gives value 90.0 and unit deg.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Number with an optional unit expression, e.g. 90 with unit deg.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-value", propOrder = {
    "value"
})
public class XValue {

    // Primitive, so isSetValue is always true and a missing value reads as 0.0.
    @XmlValue
    protected double value;
    // Free text rather than an enum, and null when the attribute is absent.
    @XmlAttribute(name = "unit")
    protected String unit;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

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
        return (this.unit!= null);
    }

}
