/*
 * Binds the x-cylinder-object XML type, with radius and height as plain field-mapped attributes
 * and no checks, so zero or negative values pass through unchanged.
 */
package com.belmeza.binding.parametric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Cylinder given by radius and height.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-cylinder-object")
public class XCylinderObject {

    /**
     * Boxed Double, so an absent radius attribute leaves this null and getRadius returns null.
     */
    @XmlAttribute(name = "radius")
    protected Double radius;
    @XmlAttribute(name = "height")
    protected Double height;

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double value) {
        this.radius = value;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double value) {
        this.height = value;
    }

}
