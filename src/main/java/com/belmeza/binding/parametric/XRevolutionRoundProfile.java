/*
 * Binds the x-revolution-round-profile type, which matches the linear segment except for an extra
 * radius attribute for the arc; all three attributes are optional Doubles.
 */
package com.belmeza.binding.parametric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Arc profile segment ending at distance width from the axis, height above the previous end.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-revolution-round-profile")
public class XRevolutionRoundProfile {

    /**
     * Null when absent; stored unchanged, with no unit conversion.
     */
    @XmlAttribute(name = "width")
    protected Double width;
    @XmlAttribute(name = "height")
    protected Double height;
    /**
     * Radius of the arc itself, separate from width, which is the end's distance from the axis;
     * null when the attribute is missing.
     */
    @XmlAttribute(name = "radius")
    protected Double radius;

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double value) {
        this.width = value;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double value) {
        this.height = value;
    }

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double value) {
        this.radius = value;
    }

}
