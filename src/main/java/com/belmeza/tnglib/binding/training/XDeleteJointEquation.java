/*
 * Binds the x-delete-joint-equation instruction, an XInstruction that adds a single required
 * jointID attribute and no child elements. jointID is null until set or unmarshalled, which
 * isSetJointID reports.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-delete-joint-equation")
public class XDeleteJointEquation
    extends XInstruction
{

    @XmlAttribute(required = true)
    protected String jointID;

    public String getJointID() {
        return jointID;
    }

    public void setJointID(String value) {
        this.jointID = value;
    }

    public boolean isSetJointID() {
        return (this.jointID!= null);
    }

}
