package com.belmeza.configurable.xml.v1;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.belmeza.configurable.xml.v1 package.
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
     * The empty namespace matches the unqualified "model" root element; it must agree with the
     * namespace in the XmlElementDecl on createModel.
     */
    private final static QName _Model_QNAME = new QName("", "model");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.belmeza.configurable.xml.v1
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link XParam }
     * 
     */
    public XParam createXParam() {
        // Each factory method returns a fresh, empty instance with no fields set and no defaults
        // applied.
        return new XParam();
    }

    /**
     * Create an instance of {@link XChildren }
     * 
     */
    public XChildren createXChildren() {
        return new XChildren();
    }

    /**
     * Create an instance of {@link XParameter }
     * 
     */
    public XParameter createXParameter() {
        return new XParameter();
    }

    /**
     * Create an instance of {@link XValidators }
     * 
     */
    public XValidators createXValidators() {
        return new XValidators();
    }

    /**
     * Create an instance of {@link XExpressions }
     * 
     */
    public XExpressions createXExpressions() {
        return new XExpressions();
    }

    /**
     * Create an instance of {@link XParameters }
     * 
     */
    public XParameters createXParameters() {
        return new XParameters();
    }

    /**
     * Create an instance of {@link XModel }
     * 
     */
    public XModel createXModel() {
        return new XModel();
    }

    /**
     * Create an instance of {@link XValidator }
     * 
     */
    public XValidator createXValidator() {
        return new XValidator();
    }

    /**
     * Create an instance of {@link XExpression }
     * 
     */
    public XExpression createXExpression() {
        return new XExpression();
    }

    /**
     * Create an instance of {@link XNode }
     * 
     */
    public XNode createXNode() {
        return new XNode();
    }

    /**
     * Create an instance of {@link XMinmax }
     * 
     */
    public XMinmax createXMinmax() {
        return new XMinmax();
    }

    /**
     * Create an instance of {@link XStructure }
     * 
     */
    public XStructure createXStructure() {
        return new XStructure();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XModel }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "model")
    public JAXBElement<XModel> createModel(XModel value) {
        // The scope is null, so the element is global, and the value is wrapped rather than
        // copied, so changes to it show in the marshalled output.
        return new JAXBElement<XModel>(_Model_QNAME, XModel.class, null, value);
    }

}
