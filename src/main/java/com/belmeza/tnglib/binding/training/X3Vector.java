package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A point or direction in space; x, y and z are required double attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-3vector")
public class X3Vector {

    /**
     * required is only checked when a schema is set. A vector built in code writes 0 for any
     * coordinate never set.
     */
    @XmlAttribute(required = true)
    protected double x;
    @XmlAttribute(required = true)
    protected double y;
    @XmlAttribute(required = true)
    protected double z;

    public double getX() {
        return x;
    }

    public void setX(double value) {
        this.x = value;
    }

    /**
     * Always true, since a primitive cannot be absent. The same holds for y and z.
     */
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
