/*
 * Binds the x-color type as five optional attributes: r, g and b channels, a string value and an
 * overlay number. The float ones are stored as Float objects so each can be absent, and each has
 * an unset method to clear it; value has none.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-color")
public class XColor {

    @XmlAttribute
    protected Float r;
    @XmlAttribute
    protected Float g;
    @XmlAttribute
    protected Float b;
    @XmlAttribute
    protected String value;
    @XmlAttribute
    protected Float overlay;

    /**
     * Auto-unboxes the Float, so calling this while r is unset throws a NullPointerException;
     * check isSetR first. getG, getB and getOverlay behave the same way.
     */
    public float getR() {
        return r;
    }

    public void setR(float value) {
        this.r = value;
    }

    public boolean isSetR() {
        return (this.r!= null);
    }

    public void unsetR() {
        this.r = null;
    }

    public float getG() {
        return g;
    }

    public void setG(float value) {
        this.g = value;
    }

    public boolean isSetG() {
        return (this.g!= null);
    }

    public void unsetG() {
        this.g = null;
    }

    public float getB() {
        return b;
    }

    public void setB(float value) {
        this.b = value;
    }

    public boolean isSetB() {
        return (this.b!= null);
    }

    public void unsetB() {
        this.b = null;
    }

    /**
     * The string value returns null when absent rather than throwing.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSetValue() {
        return (this.value!= null);
    }

    public float getOverlay() {
        return overlay;
    }

    public void setOverlay(float value) {
        this.overlay = value;
    }

    public boolean isSetOverlay() {
        return (this.overlay!= null);
    }

    public void unsetOverlay() {
        this.overlay = null;
    }

}
