package com.belmeza.des3d.xml.model.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A parameter setting of a module instance: the parameter name is a required attribute and the
 * value is the element's text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-param", propOrder = {"value"})
public class XParam
{
    // Kept as raw text; the module parameter parses it by its own type.
    @XmlValue
    protected String value;

    // The requirement is enforced only under schema validation, so an object built in code may
    // have a null name.
    @XmlAttribute(required = true)
    protected String name;

    // Raw element text, untrimmed. White space around the value in the document stays part of it.
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
