/*
 * Gives JAXB a no-argument creator for each parametric binding class, from the shape objects
 * through the revolution profiles and extrusion traits to appearance, color and percent. It also
 * declares parametric-object, in the empty namespace, as the only global element here.
 */
package com.belmeza.binding.parametric;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Registry JAXB uses to build the parametric types; the root element is parametric-object.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _ParametricObject_QNAME = new QName("", "parametric-object");

    public ObjectFactory() {
    }

    /**
     * Creates the content type of the root element; the XPercent made further down is this
     * package's own class, separate from the materials class of the same name.
     */
    public XParametricObject createXParametricObject() {
        return new XParametricObject();
    }

    public XBoxObject createXBoxObject() {
        return new XBoxObject();
    }

    public XConeObject createXConeObject() {
        return new XConeObject();
    }

    public XCylinderObject createXCylinderObject() {
        return new XCylinderObject();
    }

    public XSphereObject createXSphereObject() {
        return new XSphereObject();
    }

    public XRhombusObject createXRhombusObject() {
        return new XRhombusObject();
    }

    public XRevolutionObject createXRevolutionObject() {
        return new XRevolutionObject();
    }

    public XRevolutionLinearProfile createXRevolutionLinearProfile() {
        return new XRevolutionLinearProfile();
    }

    public XRevolutionRoundProfile createXRevolutionRoundProfile() {
        return new XRevolutionRoundProfile();
    }

    public XExtrusionObject createXExtrusionObject() {
        return new XExtrusionObject();
    }

    public XExtrusionLinearTrait createXExtrusionLinearTrait() {
        return new XExtrusionLinearTrait();
    }

    public XExtrusionArcTrait createXExtrusionArcTrait() {
        return new XExtrusionArcTrait();
    }

    public XAppearance createXAppearance() {
        return new XAppearance();
    }

    public XColor createXColor() {
        return new XColor();
    }

    public XPercent createXPercent() {
        return new XPercent();
    }

    /**
     * A file's root is read or written as this JAXBElement; the null scope makes parametric-object
     * global, and getValue() returns the XParametricObject.
     */
    @XmlElementDecl(namespace = "", name = "parametric-object")
    public JAXBElement<XParametricObject> createParametricObject(XParametricObject value) {
        return new JAXBElement<XParametricObject>(_ParametricObject_QNAME, XParametricObject.class, null, value);
    }

}
