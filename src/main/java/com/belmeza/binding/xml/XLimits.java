/*
 * JAXB binding for up to five limit values of a joint variable: home, high, low, maximum speed and
 * maximum acceleration, written in that order. Each is an XValue, so it carries a number and an
 * optional unit. A limit absent from the XML stays null, and its isSet method returns false.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Limits of a joint variable; each one is present or absent on its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-limits", propOrder = {
    "home",
    "high",
    "low",
    "maxSpeed",
    "maxAcceleration"
})
public class XLimits {

    // Setters store values as given, and nothing here checks that low, home and high are in order.
    protected XValue home;
    protected XValue high;
    protected XValue low;
    // The Java names are camel case while the XML elements are hyphenated, as in max-speed and
    // max-acceleration.
    @XmlElement(name = "max-speed")
    protected XValue maxSpeed;
    @XmlElement(name = "max-acceleration")
    protected XValue maxAcceleration;

    public XValue getHome() {
        return home;
    }

    public void setHome(XValue value) {
        this.home = value;
    }

    public boolean isSetHome() {
        return (this.home!= null);
    }

    public XValue getHigh() {
        return high;
    }

    public void setHigh(XValue value) {
        this.high = value;
    }

    public boolean isSetHigh() {
        return (this.high!= null);
    }

    public XValue getLow() {
        return low;
    }

    public void setLow(XValue value) {
        this.low = value;
    }

    public boolean isSetLow() {
        return (this.low!= null);
    }

    public XValue getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(XValue value) {
        this.maxSpeed = value;
    }

    public boolean isSetMaxSpeed() {
        return (this.maxSpeed!= null);
    }

    public XValue getMaxAcceleration() {
        return maxAcceleration;
    }

    public void setMaxAcceleration(XValue value) {
        this.maxAcceleration = value;
    }

    public boolean isSetMaxAcceleration() {
        return (this.maxAcceleration!= null);
    }

}
