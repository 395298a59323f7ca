/*
 * Binds a sphere geometry, adding one required double radius attribute to the transform, id and
 * children of XGeometryType.
 */
package com.belmeza.binding.collision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Sphere given by its radius.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sphereType")
public class XSphereType
    extends XGeometryType
{

    /**
     * A missing radius reads as 0 because the field is primitive.
     */
    @XmlAttribute(name = "radius", required = true)
    protected double radius;

    public double getRadius() {
        return radius;
    }

    public void setRadius(double value) {
        this.radius = value;
    }

}
