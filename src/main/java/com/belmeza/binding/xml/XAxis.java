/*
 * Binds x-axis to two required child elements, origin then versor; origin is an XLocation, while
 * versor uses the plain X3Vector type.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Axis of a joint: origin point and direction versor.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-axis", propOrder = {
    "origin",
    "versor"
})
public class XAxis {

    // Required only in the schema; nothing in this class rejects a null origin, and isSetOrigin
    // shows whether one is present.
    @XmlElement(required = true)
    protected XLocation origin;
    @XmlElement(required = true)
    protected X3Vector versor;

    public XLocation getOrigin() {
        return origin;
    }

    public void setOrigin(XLocation value) {
        this.origin = value;
    }

    public boolean isSetOrigin() {
        return (this.origin!= null);
    }

    public X3Vector getVersor() {
        return versor;
    }

    public void setVersor(X3Vector value) {
        this.versor = value;
    }

    // Tests only for null; it does not check that the versor has unit length.
    public boolean isSetVersor() {
        return (this.versor!= null);
    }

}
