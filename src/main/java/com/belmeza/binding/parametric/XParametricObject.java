/*
 * Wraps one parametric shape and its appearance. Each shape kind has its own nullable field mapped
 * to a child element, and propOrder fixes the output order as box, cone, cylinder, sphere,
 * rhombus, revolution-object, extrusion-object, then appearance. The setters are independent of
 * each other, so a reader finds the shape present by checking which getter returns non-null.
 */
package com.belmeza.binding.parametric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One parametric solid, at most one shape being set, with an optional appearance.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-parametric-object", propOrder = {
    "box",
    "cone",
    "cylinder",
    "sphere",
    "rhombus",
    "revolutionObject",
    "extrusionObject",
    "appearance"
})
public class XParametricObject {

    // The element name comes from the field name, so this maps to a box child element; null when
    // that element is absent.
    protected XBoxObject box;
    protected XConeObject cone;
    protected XCylinderObject cylinder;
    protected XSphereObject sphere;
    protected XRhombusObject rhombus;
    // An explicit name is given because the XML element uses a hyphenated name that differs from
    // the field name.
    @XmlElement(name = "revolution-object")
    protected XRevolutionObject revolutionObject;
    @XmlElement(name = "extrusion-object")
    protected XExtrusionObject extrusionObject;
    // Optional and written last because of propOrder; null when no appearance element is present.
    protected XAppearance appearance;

    public XBoxObject getBox() {
        return box;
    }

    public void setBox(XBoxObject value) {
        this.box = value;
    }

    public XConeObject getCone() {
        return cone;
    }

    public void setCone(XConeObject value) {
        this.cone = value;
    }

    public XCylinderObject getCylinder() {
        return cylinder;
    }

    public void setCylinder(XCylinderObject value) {
        this.cylinder = value;
    }

    public XSphereObject getSphere() {
        return sphere;
    }

    public void setSphere(XSphereObject value) {
        this.sphere = value;
    }

    public XRhombusObject getRhombus() {
        return rhombus;
    }

    public void setRhombus(XRhombusObject value) {
        this.rhombus = value;
    }

    public XRevolutionObject getRevolutionObject() {
        return revolutionObject;
    }

    public void setRevolutionObject(XRevolutionObject value) {
        this.revolutionObject = value;
    }

    public XExtrusionObject getExtrusionObject() {
        return extrusionObject;
    }

    public void setExtrusionObject(XExtrusionObject value) {
        this.extrusionObject = value;
    }

    public XAppearance getAppearance() {
        return appearance;
    }

    public void setAppearance(XAppearance value) {
        this.appearance = value;
    }

}
