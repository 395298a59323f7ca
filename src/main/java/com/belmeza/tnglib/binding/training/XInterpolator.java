package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A parametric resource that drives one property of a widget; the property is named by the
 * required propertyName attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-interpolator")
public class XInterpolator
    extends XParametricResource
{

    /**
     * The schema requires it on reading, but it stays null until set. isSetPropertyName() tells
     * the two apart.
     */
    @XmlAttribute(required = true)
    protected String propertyName;

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String value) {
        this.propertyName = value;
    }

    public boolean isSetPropertyName() {
        if (propertyName!= null) {
            return true;
        }
        return false;
    }

}
