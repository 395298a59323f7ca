/*
 * Binds x-3vector to three required double attributes: x, y and z. XmlSeeAlso makes JAXB bind
 * XLocation and XOrientation whenever a context is built from this class.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Plain vector with no unit, used for direction versors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-3vector")
@XmlSeeAlso({
    XLocation.class,
    XOrientation.class
})
public class X3Vector {

    // Primitive double, so a missing attribute reads as 0.0; required = true affects only the
    // schema and validation.
    @XmlAttribute(name = "x", required = true)
    protected double x;
    @XmlAttribute(name = "y", required = true)
    protected double y;
    @XmlAttribute(name = "z", required = true)
    protected double z;

    public double getX() {
        return x;
    }

    public void setX(double value) {
        this.x = value;
    }

    // Always true, because a primitive field has no unset state to report, unlike the null-testing
    // isSet methods of the other classes.
    public boolean isSetX() {
        return true;
    }

    public double getY() {
        return y;
    }

    public void setY(double value) {
        this.y = value;
    }

    public boolean isSetY() {
        return true;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double value) {
        this.z = value;
    }

    public boolean isSetZ() {
        return true;
    }

}
