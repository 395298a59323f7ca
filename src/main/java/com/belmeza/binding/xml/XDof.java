/*
 * Binds x-dof: a required axis element, then optional limits and equation elements in that order,
 * plus a name attribute. All members are reference types, and each isSet method simply tests for
 * null.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Degree of freedom of a joint: axis, optional limits and the equation of a slave variable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-dof", propOrder = {
    "axis",
    "limits",
    "equation"
})
public class XDof {

    // Required only in the schema; nothing in this class rejects a null axis.
    @XmlElement(required = true)
    protected XAxis axis;
    protected XLimits limits;
    // Held as raw text; this class does not parse or evaluate it.
    protected String equation;
    // Optional; null when the dof element has no name attribute.
    @XmlAttribute(name = "name")
    protected String name;

    public XAxis getAxis() {
        return axis;
    }

    public void setAxis(XAxis value) {
        this.axis = value;
    }

    public boolean isSetAxis() {
        return (this.axis!= null);
    }

    public XLimits getLimits() {
        return limits;
    }

    public void setLimits(XLimits value) {
        this.limits = value;
    }

    public boolean isSetLimits() {
        return (this.limits!= null);
    }

    public String getEquation() {
        return equation;
    }

    public void setEquation(String value) {
        this.equation = value;
    }

    public boolean isSetEquation() {
        return (this.equation!= null);
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name!= null);
    }

}
