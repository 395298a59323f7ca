/*
 * Creates the JAXB classes of the model document and wraps an XModel as the root element named
 * model with no namespace. The @XmlRegistry annotation lets a JAXB context built for this package
 * find these factory methods and the element declaration.
 */
package com.belmeza.des3d.xml.model.v1;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{
    private final static QName modelQName = new QName("", "model");

    public ObjectFactory() {
    }

    public XModuleList createXModuleList() {
        return new XModuleList();
    }

    public XParam createXParam() {
        return new XParam();
    }

    public XConnectionList createXConnectionList() {
        return new XConnectionList();
    }

    public XModuleInstance createXModuleInstance() {
        return new XModuleInstance();
    }

    public XModel createXModel() {
        return new XModel();
    }

    public XConnection createXConnection() {
        return new XConnection();
    }

    public XModulePort createXModulePort() {
        return new XModulePort();
    }

    @XmlElementDecl(namespace = "", name = "model")
    public JAXBElement<XModel> createModel(XModel xModel) {
        return new JAXBElement<>(modelQName, XModel.class, null, xModel);
    }

}
