package com.belmeza.configurable.xml.v1.instance;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.belmeza.configurable.xml.v1.instance
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Unqualified root name "model-instance"; it must match the XmlElementDecl below.
     */
    private final static QName _ModelInstance_QNAME = new QName("",
            "model-instance");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.belmeza.configurable.xml.v1.instance
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link XParameter }
     * 
     */
    public XParameter createXParameter() {
        return new XParameter();
    }

    /**
     * Create an instance of {@link XModelInstance }
     * 
     */
    public XModelInstance createXModelInstance() {
        return new XModelInstance();
    }

    /**
     * Create an instance of {@link XParameters }
     * 
     */
    public XParameters createXParameters() {
        return new XParameters();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link XModelInstance }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "model-instance")
    public JAXBElement<XModelInstance> createModelInstance(
            XModelInstance value) {
        // Null scope makes this a global element; the value is wrapped, not copied.
        return new JAXBElement<XModelInstance>(_ModelInstance_QNAME,
                XModelInstance.class, null, value);
    }

}
