/*
 * JAXB binding for a change-visibility instruction; it adds an optional affectTree flag to the
 * object instruction it extends.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Changes the visibility of the object named by objectID, and optionally of its tree.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-visibility")
public class XVisibility
    extends XObjectInstruction
{

    /**
     * Boxed so that a missing attribute (null) can be told apart from an explicit false.
     */
    @XmlAttribute
    protected Boolean affectTree;

    /**
     * An absent attribute reads as false, so only isSetAffectTree shows whether it was given.
     */
    public boolean isAffectTree() {
        if (affectTree == null) {
            return false;
        } else {
            return affectTree;
        }
    }

    public void setAffectTree(boolean value) {
        this.affectTree = value;
    }

    public boolean isSetAffectTree() {
        if (affectTree!= null) {
            return true;
        }
        return false;
    }

    /**
     * Back to null, so the attribute is left out when written.
     */
    public void unsetAffectTree() {
        affectTree = null;
    }

}
