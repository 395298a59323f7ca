package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One named parameter of a parametric resource. The name is a required attribute and the value is
 * the element's text, so line breaks in the value survive a round trip.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-param", propOrder = {
    "value"
})
public class XParam {

    // The element's text. When null, no text is written, so the element comes out empty.
    @XmlValue
    protected String value;
    // Required only under schema validation; null until set.
    @XmlAttribute(required = true)
    protected String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSetValue() {
        if (value!= null) {
            return true;
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        if (name!= null) {
            return true;
        }
        return false;
    }

}
