/*
 * Supplies JAXB with one no-argument factory method per model type and with element declarations
 * for the four root elements. Each createX method returns a fresh instance with nothing set. The
 * createBody, createGroup, createAssembly and createInclude methods wrap a value in a JAXBElement
 * tagged with its element name, so it can be marshalled as a root. All root names use the empty
 * namespace.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Registry JAXB uses to build the standard model types; the root elements are body, group,
 * assembly and include.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Built once and shared by all calls; the empty namespace string matches namespace = "" in the
     * corresponding XmlElementDecl.
     */
    private static final QName _Body_QNAME = new QName("", "body");
    private static final QName _Group_QNAME = new QName("", "group");
    private static final QName _Assembly_QNAME = new QName("", "assembly");
    private static final QName _Include_QNAME = new QName("", "include");

    /**
     * JAXB needs a public no-argument constructor to instantiate the registry.
     */
    public ObjectFactory() {
    }

    public XBody createXBody() {
        return new XBody();
    }

    public XGroup createXGroup() {
        return new XGroup();
    }

    public XAssembly createXAssembly() {
        return new XAssembly();
    }

    public XInclude createXInclude() {
        return new XInclude();
    }

    public X3Vector createX3Vector() {
        return new X3Vector();
    }

    public XLocation createXLocation() {
        return new XLocation();
    }

    public XOrientation createXOrientation() {
        return new XOrientation();
    }

    public XAxis createXAxis() {
        return new XAxis();
    }

    public XFrame createXFrame() {
        return new XFrame();
    }

    public XFrameList createXFrameList() {
        return new XFrameList();
    }

    public XGeometry createXGeometry() {
        return new XGeometry();
    }

    public XGeometryList createXGeometryList() {
        return new XGeometryList();
    }

    public XValue createXValue() {
        return new XValue();
    }

    public XLimits createXLimits() {
        return new XLimits();
    }

    public XDof createXDof() {
        return new XDof();
    }

    public XJoint createXJoint() {
        return new XJoint();
    }

    public XChildrenList createXChildrenList() {
        return new XChildrenList();
    }

    /**
     * Declares body as a global element, so the unmarshaller maps a body root to XBody, and
     * marshalling the returned wrapper writes a body tag.
     */
    @XmlElementDecl(namespace = "", name = "body")
    public JAXBElement<XBody> createBody(XBody value) {
        // The null third argument is the scope; null makes the declaration global rather than tied
        // to an enclosing class.
        return new JAXBElement<XBody>(_Body_QNAME, XBody.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "group")
    public JAXBElement<XGroup> createGroup(XGroup value) {
        return new JAXBElement<XGroup>(_Group_QNAME, XGroup.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "assembly")
    public JAXBElement<XAssembly> createAssembly(XAssembly value) {
        return new JAXBElement<XAssembly>(_Assembly_QNAME, XAssembly.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "include")
    public JAXBElement<XInclude> createInclude(XInclude value) {
        return new JAXBElement<XInclude>(_Include_QNAME, XInclude.class, null, value);
    }

}
