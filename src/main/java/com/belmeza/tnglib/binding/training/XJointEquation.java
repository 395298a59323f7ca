/*
 * Binds an instruction that pairs a required jointID attribute with a required equation carried as
 * child element text. Both are plain strings that are not parsed here, and both stay null until
 * set or unmarshalled.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-joint-equation", propOrder = {
    "equation"
})
public class XJointEquation
    extends XInstruction
{

    // The equation is a child element, not an attribute, which is why propOrder lists only
    // equation: attributes take no part in child element order.
    @XmlElement(required = true)
    protected String equation;
    @XmlAttribute(required = true)
    protected String jointID;

    public String getEquation() {
        return equation;
    }

    public void setEquation(String value) {
        this.equation = value;
    }

    public boolean isSetEquation() {
        if (equation!= null) {
            return true;
        }
        return false;
    }

    public String getJointID() {
        return jointID;
    }

    public void setJointID(String value) {
        this.jointID = value;
    }

    public boolean isSetJointID() {
        if (jointID!= null) {
            return true;
        }
        return false;
    }

}
