/*
 * Binds a percentage with a required float value attribute and an optional float overlay
 * attribute.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-percent")
public class XPercent {

    @XmlAttribute(required = true)
    protected float value;
    @XmlAttribute
    protected Float overlay;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * Always true, because value is a primitive and has no absent state.
     */
    public boolean isSetValue() {
        return true;
    }

    /**
     * Precondition: isSetOverlay is true, since unboxing a null Float throws NullPointerException.
     */
    public float getOverlay() {
        return overlay;
    }

    public void setOverlay(float value) {
        this.overlay = value;
    }

    public boolean isSetOverlay() {
        if (overlay!= null) {
            return true;
        }
        return false;
    }

    public void unsetOverlay() {
        overlay = null;
    }

}
