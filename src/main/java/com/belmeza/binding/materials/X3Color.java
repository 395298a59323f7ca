/*
 * Binds a color as three required float attributes r, g and b, accessed through the fields.
 */
package com.belmeza.binding.materials;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * RGB color with channels in 0..1.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-3color")
public class X3Color {

    /**
     * Setters store values unchanged with no range check, so 1.5 stays 1.5; an absent attribute
     * leaves 0 because the field is primitive.
     */
    @XmlAttribute(name = "r", required = true)
    protected float r;
    @XmlAttribute(name = "g", required = true)
    protected float g;
    @XmlAttribute(name = "b", required = true)
    protected float b;

    public float getR() {
        return r;
    }

    public void setR(float value) {
        this.r = value;
    }

    public float getG() {
        return g;
    }

    public void setG(float value) {
        this.g = value;
    }

    public float getB() {
        return b;
    }

    public void setB(float value) {
        this.b = value;
    }

}
