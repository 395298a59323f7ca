/*
 * Binds a box geometry, adding three required double attributes x, y and z to the transform, id
 * and children inherited from XGeometryType; JAXB reads and writes them straight through the
 * fields.
 */
package com.belmeza.binding.collision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Box with its sizes along x, y and z.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "boxType")
public class XBoxType
    extends XGeometryType
{

    /**
     * Primitive fields cannot be null, so an absent attribute reads back as 0 unless schema
     * validation rejects the input.
     */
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

    public double getY() {
        return y;
    }

    public void setY(double value) {
        this.y = value;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double value) {
        this.z = value;
    }

}
