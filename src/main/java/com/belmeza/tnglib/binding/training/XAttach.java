/*
 * Binds the x-attach instruction, which names a parent and a child by id and describes the joint
 * between them. The optional elements variable-name, axis, origin and equation are written in that
 * order, while parentID, childID, jointType and lengthUnit are attributes. Every field starts null
 * and each isSet method just tests for null, so callers can tell an absent value from a set one.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-attach", propOrder = {
    "variableName",
    "axis",
    "origin",
    "equation"
})
public class XAttach
    extends XInstruction
{

    // Maps to the hyphenated element variable-name; the other elements keep their field names.
    @XmlElement(name = "variable-name")
    protected String variableName;
    protected X3Vector axis;
    protected X3Vector origin;
    protected String equation;
    @XmlAttribute(required = true)
    protected String parentID;
    @XmlAttribute(required = true)
    protected String childID;
    @XmlAttribute
    protected String jointType;
    @XmlAttribute
    protected String lengthUnit;

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String value) {
        this.variableName = value;
    }

    public boolean isSetVariableName() {
        return (this.variableName!= null);
    }

    public X3Vector getAxis() {
        return axis;
    }

    public void setAxis(X3Vector value) {
        this.axis = value;
    }

    public boolean isSetAxis() {
        return (this.axis!= null);
    }

    public X3Vector getOrigin() {
        return origin;
    }

    public void setOrigin(X3Vector value) {
        this.origin = value;
    }

    public boolean isSetOrigin() {
        return (this.origin!= null);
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

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String value) {
        this.parentID = value;
    }

    public boolean isSetParentID() {
        return (this.parentID!= null);
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String value) {
        this.childID = value;
    }

    public boolean isSetChildID() {
        return (this.childID!= null);
    }

    // A missing jointType attribute reads as RIGID, but isSetJointType still returns false. Code
    // that must know whether the document gave a value has to call isSetJointType rather than
    // compare with RIGID.
    public String getJointType() {
        if (jointType == null) {
            return "RIGID";
        } else {
            return jointType;
        }
    }

    // Passing null restores the RIGID default for getJointType.
    public void setJointType(String value) {
        this.jointType = value;
    }

    public boolean isSetJointType() {
        return (this.jointType!= null);
    }

    // Unlike jointType, no default applies here: getLengthUnit returns null when the attribute is
    // absent.
    public String getLengthUnit() {
        return lengthUnit;
    }

    public void setLengthUnit(String value) {
        this.lengthUnit = value;
    }

    public boolean isSetLengthUnit() {
        return (this.lengthUnit!= null);
    }

}
