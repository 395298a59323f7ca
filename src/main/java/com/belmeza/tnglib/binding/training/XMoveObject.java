/*
 * Binds an object move, inheriting the objectID attribute from XObjectInstruction. It adds
 * optional rotation and translation child elements, a required duration, and optional length and
 * angle unit attributes. Either child may be present, both, or neither; nothing here requires one
 * of them. Getters return the stored objects, not copies.
 */
package com.belmeza.tnglib.binding.training;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes rotation before translation; the inherited objectID and the attributes are
 * outside this ordering.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-move-object", propOrder = {
    "rotation",
    "translation"
})
public class XMoveObject
    extends XObjectInstruction
{

    // Has no annotation, so FIELD access maps it to an optional child element named rotation,
    // because required is not set.
    protected XRotation rotation;
    // Maps the same way to an optional translation child element, and is null when absent.
    protected X3Vector translation;
    @XmlAttribute(required = true)
    protected BigInteger duration;
    // lengthUnit and angleUnit are free strings kept exactly as read, with null meaning absent.
    @XmlAttribute
    protected String lengthUnit;
    @XmlAttribute
    protected String angleUnit;

    public XRotation getRotation() {
        return rotation;
    }

    public void setRotation(XRotation value) {
        this.rotation = value;
    }

    public boolean isSetRotation() {
        if (rotation!= null) {
            return true;
        }
        return false;
    }

    public X3Vector getTranslation() {
        return translation;
    }

    public void setTranslation(X3Vector value) {
        this.translation = value;
    }

    public boolean isSetTranslation() {
        if (translation!= null) {
            return true;
        }
        return false;
    }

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

    public String getLengthUnit() {
        return lengthUnit;
    }

    public void setLengthUnit(String value) {
        this.lengthUnit = value;
    }

    public boolean isSetLengthUnit() {
        if (lengthUnit!= null) {
            return true;
        }
        return false;
    }

    public String getAngleUnit() {
        return angleUnit;
    }

    public void setAngleUnit(String value) {
        this.angleUnit = value;
    }

    public boolean isSetAngleUnit() {
        if (angleUnit!= null) {
            return true;
        }
        return false;
    }

}
