package com.belmeza.binding.parametric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Point of an extrusion outline: the start point, or the end of a straight segment.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-extrusion-linear-trait")
public class XExtrusionLinearTrait {

    /**
     * Both coordinates are nullable Doubles. An absent attribute gives null from the getter, not
     * zero.
     */
    @XmlAttribute(name = "x")
    protected Double x;
    @XmlAttribute(name = "y")
    protected Double y;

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

}
