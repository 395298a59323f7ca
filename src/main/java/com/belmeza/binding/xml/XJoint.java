/*
 * JAXB binding for the link from an element to its parent. It holds a required joint type, an
 * optional transform frame, up to three optional axis descriptions, two optional attach frame ids
 * and an optional pitch. Elements are written in the order transform, rotation-axis,
 * translation-axis, screw-axis, while the rest are attributes. Each reference property reports its
 * presence by a null test.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Joint to the parent element. The degree of freedom used depends on type; pitch is read for
 * helical joints only.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-joint", propOrder = {
    "transform",
    "rotationAxis",
    "translationAxis",
    "screwAxis"
})
public class XJoint {

    protected XFrame transform;
    @XmlElement(name = "rotation-axis")
    protected XDof rotationAxis;
    @XmlElement(name = "translation-axis")
    protected XDof translationAxis;
    @XmlElement(name = "screw-axis")
    protected XDof screwAxis;
    // Required in the XML, yet the field starts null until it is set or unmarshalled, and
    // isSetType reports that state.
    @XmlAttribute(name = "type", required = true)
    protected XJointType type;
    @XmlAttribute(name = "currentAttachFrameId")
    protected String currentAttachFrameId;
    @XmlAttribute(name = "parentAttachFrameId")
    protected String parentAttachFrameId;
    // Boxed so that an absent pitch attribute stays null and isSetPitch can report it.
    @XmlAttribute(name = "pitch")
    protected Double pitch;

    public XFrame getTransform() {
        return transform;
    }

    public void setTransform(XFrame value) {
        this.transform = value;
    }

    public boolean isSetTransform() {
        return (this.transform!= null);
    }

    // The three axis getters return null for any axis that is not present in the XML.
    public XDof getRotationAxis() {
        return rotationAxis;
    }

    public void setRotationAxis(XDof value) {
        this.rotationAxis = value;
    }

    public boolean isSetRotationAxis() {
        return (this.rotationAxis!= null);
    }

    public XDof getTranslationAxis() {
        return translationAxis;
    }

    public void setTranslationAxis(XDof value) {
        this.translationAxis = value;
    }

    public boolean isSetTranslationAxis() {
        return (this.translationAxis!= null);
    }

    public XDof getScrewAxis() {
        return screwAxis;
    }

    public void setScrewAxis(XDof value) {
        this.screwAxis = value;
    }

    public boolean isSetScrewAxis() {
        return (this.screwAxis!= null);
    }

    public XJointType getType() {
        return type;
    }

    public void setType(XJointType value) {
        this.type = value;
    }

    public boolean isSetType() {
        return (this.type!= null);
    }

    public String getCurrentAttachFrameId() {
        return currentAttachFrameId;
    }

    public void setCurrentAttachFrameId(String value) {
        this.currentAttachFrameId = value;
    }

    public boolean isSetCurrentAttachFrameId() {
        return (this.currentAttachFrameId!= null);
    }

    public String getParentAttachFrameId() {
        return parentAttachFrameId;
    }

    public void setParentAttachFrameId(String value) {
        this.parentAttachFrameId = value;
    }

    public boolean isSetParentAttachFrameId() {
        return (this.parentAttachFrameId!= null);
    }

    // Unboxes the field, so calling this while pitch is null throws a NullPointerException. Check
    // isSetPitch first, for example after unsetPitch.
    public double getPitch() {
        return pitch;
    }

    // Autoboxes the argument, so isSetPitch returns true afterwards.
    public void setPitch(double value) {
        this.pitch = value;
    }

    public boolean isSetPitch() {
        return (this.pitch!= null);
    }

    // Clears pitch so it is not written, and getPitch must not be called until pitch is set again.
    public void unsetPitch() {
        this.pitch = null;
    }

}
