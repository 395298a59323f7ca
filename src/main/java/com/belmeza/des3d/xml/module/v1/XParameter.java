package com.belmeza.des3d.xml.module.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A parameter of a module template: name and type are required attributes, the default value is
 * optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-parameter")
public class XParameter
{
    /**
     * This is the name that a model's param elements use in their name attribute.
     */
    @XmlAttribute(required = true)
    protected String name;

    // Type name of the parameter, such as "int" or "string".
    @XmlAttribute(required = true)
    protected String type;

    // Text form of the default; null when the attribute is absent.
    @XmlAttribute(name = "default-value")
    protected String defaultValue;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * ParameterTemplate.createParameter accepts only "boolean", "double", "int" and "string",
     * matched case-sensitively.
     */
    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String value) {
        this.defaultValue = value;
    }

}
