/*
 * Binds a cylinder geometry as two required double attributes, radius and height, on top of the
 * transform, id and children of XGeometryType, with JAXB accessing the fields directly.
 */
package com.belmeza.binding.collision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Cylinder given by radius and height.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cylinderType")
public class XCylinderType
    extends XGeometryType
{

    /**
     * Being primitive, an absent radius or height leaves 0 rather than null.
     */
    @XmlAttribute(name = "radius", required = true)
    protected double radius;
    @XmlAttribute(name = "height", required = true)
    protected double height;

    public double getRadius() {
        return radius;
    }

    public void setRadius(double value) {
        this.radius = value;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double value) {
        this.height = value;
    }

}
