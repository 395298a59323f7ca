/*
 * JAXB binding for an axis-angle rotation built on X3Vector, adding the angle w and an optional
 * angleUnit attribute.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Axis-angle rotation: x, y, z is the axis and w the angle, in angleUnit when set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-orientation")
public class XOrientation
    extends X3Vector
{

    /**
     * A primitive double, so an absent attribute reads as 0.0 and cannot be told apart from a
     * value that was set.
     */
    @XmlAttribute(name = "w", required = true)
    protected double w;
    @XmlAttribute(name = "angleUnit")
    protected XAngleUnit angleUnit;

    public double getW() {
        return w;
    }

    public void setW(double value) {
        this.w = value;
    }

    /**
     * Always true, because the primitive field can never hold null.
     */
    public boolean isSetW() {
        return true;
    }

    public XAngleUnit getAngleUnit() {
        return angleUnit;
    }

    public void setAngleUnit(XAngleUnit value) {
        this.angleUnit = value;
    }

    public boolean isSetAngleUnit() {
        return (this.angleUnit!= null);
    }

}
