/*
 * Maps the x-extrusion-arc-trait type: an arc end point x, y with a radius and a useMinAngle flag,
 * all optional attributes bound directly to fields.
 */
package com.belmeza.binding.parametric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * End of an arc segment of an extrusion outline; useMinAngle defaults to true.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-extrusion-arc-trait")
public class XExtrusionArcTrait {

    @XmlAttribute(name = "x")
    protected Double x;
    @XmlAttribute(name = "y")
    protected Double y;
    @XmlAttribute(name = "radius")
    protected Double radius;
    /**
     * Nullable Boolean so the XML can leave the attribute out; the null is resolved only when read
     * through isUseMinAngle.
     */
    @XmlAttribute(name = "useMinAngle")
    protected Boolean useMinAngle;

    public Double getX() {
        return x;
    }

    public void setX(Double value) {
        this.x = value;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double value) {
        this.y = value;
    }

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double value) {
        this.radius = value;
    }

    /**
     * Tests the field for null and returns true in that case, so an arcto without the attribute
     * reads as true; only an explicit false yields false.
     */
    public boolean isUseMinAngle() {
        if (useMinAngle == null) {
            return true;
        } else {
            return useMinAngle;
        }
    }

    /**
     * Passing null restores the default, because isUseMinAngle then reports true again.
     */
    public void setUseMinAngle(Boolean value) {
        this.useMinAngle = value;
    }

}
