/*
 * JAXB binding for a point: the coordinates inherited from X3Vector plus an optional lengthUnit
 * attribute that holds one of the XLengthUnit names.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Point; a null unit means the coordinates are in the loading unit system.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-location")
public class XLocation
    extends X3Vector
{

    /**
     * Null when the attribute is absent, and isSetLengthUnit then returns false.
     */
    @XmlAttribute(name = "lengthUnit")
    protected XLengthUnit lengthUnit;

    public XLengthUnit getLengthUnit() {
        return lengthUnit;
    }

    public void setLengthUnit(XLengthUnit value) {
        this.lengthUnit = value;
    }

    public boolean isSetLengthUnit() {
        return (this.lengthUnit!= null);
    }

}
