/*
 * Maps the x-color XML type onto four optional attributes: r, g and b as Float, and value as a
 * String. Nothing here checks that one form or the other is given, so all four may be null or all
 * may be set together.
 */
package com.belmeza.binding.parametric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Color given either by value, a hexadecimal string, or by r, g and b.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-color")
public class XColor {

    /**
     * Boxed Float, so a missing r attribute reads back as null rather than 0.
     */
    @XmlAttribute(name = "r")
    protected Float r;
    @XmlAttribute(name = "g")
    protected Float g;
    @XmlAttribute(name = "b")
    protected Float b;
    /**
     * Kept as the text read from the XML; nothing in this class parses it into r, g or b.
     */
    @XmlAttribute(name = "value")
    protected String value;

    public Float getR() {
        return r;
    }

    public void setR(Float value) {
        this.r = value;
    }

    public Float getG() {
        return g;
    }

    public void setG(Float value) {
        this.g = value;
    }

    public Float getB() {
        return b;
    }

    public void setB(Float value) {
        this.b = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
