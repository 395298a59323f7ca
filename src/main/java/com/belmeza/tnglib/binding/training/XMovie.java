/*
 * Binds a movie instruction with a required duration, a required url attribute, and an optional
 * integer start. getStart is the only accessor that substitutes a default for a missing value.
 */
package com.belmeza.tnglib.binding.training;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-movie")
public class XMovie
    extends XInstruction
{

    @XmlAttribute(required = true)
    protected BigInteger duration;
    /**
     * XmlSchemaType marks the attribute as anyURI in the schema, but the value is held and
     * returned as a plain string that is not parsed here.
     */
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String url;
    @XmlAttribute
    protected BigInteger start;

    public BigInteger getDuration() {
        return duration;
    }

    public void setDuration(BigInteger value) {
        this.duration = value;
    }

    public boolean isSetDuration() {
        if (duration!= null) {
            return true;
        }
        return false;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public boolean isSetUrl() {
        if (url!= null) {
            return true;
        }
        return false;
    }

    /**
     * Returns a new BigInteger of zero when start is absent. For example, a movie element without
     * start reads as 0, while isSetStart stays false and the field stays null, so the zero is not
     * written back when marshalling.
     */
    public BigInteger getStart() {
        if (start == null) {
            return new BigInteger("0");
        } else {
            return start;
        }
    }

    public void setStart(BigInteger value) {
        this.start = value;
    }

    public boolean isSetStart() {
        if (start!= null) {
            return true;
        }
        return false;
    }

}
