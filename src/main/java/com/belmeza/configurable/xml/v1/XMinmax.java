package com.belmeza.configurable.xml.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for x-minmax complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="x-minmax">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="inclusive" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-minmax", propOrder = { "value" })
public class XMinmax {

    // The element's text content becomes this string unchanged; it is not parsed as a number here.
    @XmlValue
    protected String value;
    // Null when the attribute is absent, so "absent" and "true" can both be written back as they
    // were read.
    @XmlAttribute
    protected Boolean inclusive;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the inclusive property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isInclusive() {
        // A missing inclusive attribute counts as true, so a bound without it includes its own
        // value.
        if (inclusive == null) {
            return true;
        } else {
            return inclusive;
        }
    }

    /**
     * Sets the value of the inclusive property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setInclusive(Boolean value) {
        this.inclusive = value;
    }

}
