/*
 * Binds a rotation as three required child elements in the fixed order angle, origin, axis: an
 * XAngle and two X3Vector values. The class only holds the references. Getters return the stored
 * objects, so changing one changes this rotation, and nothing is computed from them here.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-rotation", propOrder = {
    "angle",
    "origin",
    "axis"
})
public class XRotation {

    // required=true affects only JAXB's schema view. The setters still accept null, and the
    // matching isSet method then reports false.
    @XmlElement(required = true)
    protected XAngle angle;
    @XmlElement(required = true)
    protected X3Vector origin;
    @XmlElement(required = true)
    protected X3Vector axis;

    public XAngle getAngle() {
        return angle;
    }

    public void setAngle(XAngle value) {
        this.angle = value;
    }

    public boolean isSetAngle() {
        if (angle!= null) {
            return true;
        }
        return false;
    }

    public X3Vector getOrigin() {
        return origin;
    }

    public void setOrigin(X3Vector value) {
        this.origin = value;
    }

    public boolean isSetOrigin() {
        if (origin!= null) {
            return true;
        }
        return false;
    }

    public X3Vector getAxis() {
        return axis;
    }

    public void setAxis(X3Vector value) {
        this.axis = value;
    }

    public boolean isSetAxis() {
        if (axis!= null) {
            return true;
        }
        return false;
    }

}
