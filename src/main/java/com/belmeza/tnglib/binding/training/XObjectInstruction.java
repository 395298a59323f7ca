/*
 * Adds an optional objectID attribute to XInstruction and is the common parent of the
 * object-targeting subtypes in XmlSeeAlso. It is concrete, so it can also stand alone, as the
 * detach element in XParallel does.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-object-instruction")
@XmlSeeAlso({
    // Listing the subtypes here lets JAXB resolve them whenever this class is in the context.
    XResetAppearance.class,
    XMoveObject.class,
    XChangeAppearance.class,
    XVisibility.class
})
public class XObjectInstruction
    extends XInstruction
{

    // Null (absent) while no object has been chosen for the instruction.
    @XmlAttribute
    protected String objectID;

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String value) {
        this.objectID = value;
    }

    public boolean isSetObjectID() {
        if (objectID!= null) {
            return true;
        }
        return false;
    }

}
