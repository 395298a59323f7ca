/*
 * Gives JAXB a creator for each material binding class and declares material-collection, in the
 * empty namespace, as the only global element.
 */
package com.belmeza.binding.materials;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Registry JAXB uses to build the material types; the root element is material-collection.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _MaterialCollection_QNAME = new QName("", "material-collection");

    public ObjectFactory() {
    }

    public XMaterialCollection createXMaterialCollection() {
        return new XMaterialCollection();
    }

    public XMaterial createXMaterial() {
        return new XMaterial();
    }

    public X3Color createX3Color() {
        return new X3Color();
    }

    public XPercent createXPercent() {
        return new XPercent();
    }

    @XmlElementDecl(namespace = "", name = "material-collection")
    public JAXBElement<XMaterialCollection> createMaterialCollection(XMaterialCollection value) {
        return new JAXBElement<XMaterialCollection>(_MaterialCollection_QNAME, XMaterialCollection.class, null, value);
    }

}
