/*
 * Creates the JAXB classes of the module document and wraps an XModule as the root element named
 * module with no namespace. The @XmlRegistry annotation lets a JAXB context for this package find
 * these methods.
 */
package com.belmeza.des3d.xml.module.v1;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{
    private final static QName moduleQName = new QName("", "module");

    public ObjectFactory() {
    }

    public XParameter createXParameter() {
        return new XParameter();
    }

    public XParamList createXParamList() {
        return new XParamList();
    }

    public XLogic createXLogic() {
        return new XLogic();
    }

    public XPortList createXPortList() {
        return new XPortList();
    }

    public XPort createXPort() {
        return new XPort();
    }

    public XModule createXModule() {
        return new XModule();
    }

    @XmlElementDecl(namespace = "", name = "module")
    public JAXBElement<XModule> createModule(XModule xModule) {
        // A null scope makes this a global element, so it can serve as the document root.
        return new JAXBElement<>(moduleQName, XModule.class, null, xModule);
    }

}
