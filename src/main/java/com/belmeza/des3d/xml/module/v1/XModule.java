package com.belmeza.des3d.xml.module.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access: JAXB binds fields directly, so the getters and setters here are not used during
 * (un)marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-module", propOrder = {"parameters", "inPorts", "outPorts"})
public class XModule
{
    @XmlElement(required = true)
    protected XParamList parameters;
    // In-ports and out-ports share the same XPortList type and are told apart only by element
    // name.
    @XmlElement(name = "in-ports", required = true)
    protected XPortList inPorts;
    @XmlElement(name = "out-ports", required = true)
    protected XPortList outPorts;
    // Required by the schema but not checked on unmarshalling; getName may return null.
    @XmlAttribute(required = true)
    protected String name;

    // May return null when the document had no parameters element.
    public XParamList getParameters() {
        return parameters;
    }

    /**
     * Sets the value of the parameters property.
     *
     * @param value allowed object is
     *              {@link XParamList }
     */
    public void setParameters(XParamList value) {
        this.parameters = value;
    }

    /**
     * Gets the value of the inPorts property.
     *
     * @return possible object is
     * {@link XPortList }
     */
    public XPortList getInPorts() {
        return inPorts;
    }

    /**
     * Sets the value of the inPorts property.
     *
     * @param value allowed object is
     *              {@link XPortList }
     */
    public void setInPorts(XPortList value) {
        this.inPorts = value;
    }

    // May be null if out-ports was absent from the document.
    public XPortList getOutPorts() {
        return outPorts;
    }

    public void setOutPorts(XPortList value) {
        this.outPorts = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
