/*
 * Binds an instruction element that carries optional string attributes, an optional Boolean reset
 * flag, and zero or more target child elements. Each target is a Target entry with a required id
 * and type and an optional affectTree flag. Absent attributes stay null, and the isSet methods
 * report that state. Accessors returning a primitive boolean turn a missing flag into false.
 */
package com.belmeza.tnglib.binding.training;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields directly, so the accessor logic below does not
 * run during marshalling or unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-enable-sensor", propOrder = {
    "target"
})
public class XEnableSensor
    extends XInstruction
{

    // Has no annotation, so FIELD access maps it to repeated child elements named target, which
    // propOrder places as the only child in element order. It is null until getTarget is first
    // called or until unmarshalling meets a target element.
    protected List<XEnableSensor.Target> target;
    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String action;
    @XmlAttribute
    protected Boolean reset;
    // The name is spelled objectId with a lower-case d, unlike objectID in XObjectInstruction, so
    // the two XML attribute names differ.
    @XmlAttribute
    protected String objectId;
    @XmlAttribute
    protected String targetType;
    @XmlAttribute
    protected String targetAnimation;

    // Creates the list on first call and returns the live list itself. There is no setter, so
    // callers add, remove or reorder targets through this list.
    public List<XEnableSensor.Target> getTarget() {
        if (target == null) {
            target = new ArrayList<XEnableSensor.Target>();
        }
        return target;
    }

    // Returns true only when the list exists and has at least one entry. An empty list created by
    // getTarget reads the same as null.
    public boolean isSetTarget() {
        if ((target!= null)&&(!target.isEmpty())) {
            return true;
        }
        return false;
    }

    // Drops the reference, so the next getTarget starts a fresh empty list. Lists already handed
    // out keep their entries but are no longer attached to this object.
    public void unsetTarget() {
        target = null;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public boolean isSetId() {
        if (id!= null) {
            return true;
        }
        return false;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String value) {
        this.action = value;
    }

    public boolean isSetAction() {
        if (action!= null) {
            return true;
        }
        return false;
    }

    // An absent attribute reads as false, so only isSetReset can tell an explicit false from no
    // attribute.
    public boolean isReset() {
        if (reset == null) {
            return false;
        } else {
            return reset;
        }
    }

    // Boxes the primitive, so after any call isSetReset is true, even for false. Call unsetReset
    // to return to the absent state.
    public void setReset(boolean value) {
        this.reset = value;
    }

    public boolean isSetReset() {
        if (reset!= null) {
            return true;
        }
        return false;
    }

    public void unsetReset() {
        reset = null;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String value) {
        this.objectId = value;
    }

    public boolean isSetObjectId() {
        if (objectId!= null) {
            return true;
        }
        return false;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String value) {
        this.targetType = value;
    }

    public boolean isSetTargetType() {
        if (targetType!= null) {
            return true;
        }
        return false;
    }

    public String getTargetAnimation() {
        return targetAnimation;
    }

    public void setTargetAnimation(String value) {
        this.targetAnimation = value;
    }

    public boolean isSetTargetAnimation() {
        if (targetAnimation!= null) {
            return true;
        }
        return false;
    }


    // Anonymous schema type (empty name) used for each target child. Marking id and type as
    // required affects only JAXB schema handling; the setters still accept null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Target {

        @XmlAttribute(required = true)
        protected String id;
        @XmlAttribute(required = true)
        protected String type;
        @XmlAttribute
        protected Boolean affectTree;

        public String getId() {
            return id;
        }

        public void setId(String value) {
            this.id = value;
        }

        public boolean isSetId() {
            if (id!= null) {
                return true;
            }
            return false;
        }

        public String getType() {
            return type;
        }

        public void setType(String value) {
            this.type = value;
        }

        public boolean isSetType() {
            if (type!= null) {
                return true;
            }
            return false;
        }

        /**
         * Follows the same null-to-false rule as isReset: an absent affectTree reads as false.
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

        public void unsetAffectTree() {
            affectTree = null;
        }

    }

}
