package com.belmeza.des3d.xml.module.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A port of a module template. name, type (the value type, such as "double") and port-type
 * ("state" or "queue") are required attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-port")
public class XPort
{
    @XmlAttribute(required = true)
    protected String name;

    /**
     * The value type name, from the same set of names as parameter types.
     */
    @XmlAttribute(required = true)
    protected String type;

    /**
     * Kept as free text and not checked here. A value other than "state" or "queue" still
     * unmarshals without error.
     */
    @XmlAttribute(name = "port-type", required = true)
    protected String portType;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getPortType() {
        return portType;
    }

    public void setPortType(String value) {
        this.portType = value;
    }

}
