/*
 * Binds the x-delay instruction, whose only data is a required duration attribute held as a
 * BigInteger, so it has no fixed upper bound; getDuration returns null until it is set or read
 * from XML.
 */
package com.belmeza.tnglib.binding.training;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-delay")
public class XDelay
    extends XInstruction
{

    @XmlAttribute(required = true)
    protected BigInteger duration;

    public BigInteger getDuration() {
        return duration;
    }

    public void setDuration(BigInteger value) {
        this.duration = value;
    }

    public boolean isSetDuration() {
        return (this.duration!= null);
    }

}
