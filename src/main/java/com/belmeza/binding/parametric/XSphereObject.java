/*
 * Binds the x-sphere-object type to one optional Double attribute, radius, read and written
 * through the field.
 */
package com.belmeza.binding.parametric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Sphere given by its radius.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-sphere-object")
public class XSphereObject {

    /**
     * Boxed, so a missing radius attribute leaves null rather than 0.
     */
    @XmlAttribute(name = "radius")
    protected Double radius;

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double value) {
        this.radius = value;
    }

}
