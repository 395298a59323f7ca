/*
 * Binds the x-execute element, an XInstruction subtype with two attributes and no child content.
 * The isSet methods and unsetReset expose whether each attribute was present, which the plain
 * getters alone can hide.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Execute instruction: action is optional (absent while no action has been chosen), reset is
 * optional and defaults to false.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-execute")
public class XExecute
    extends XInstruction
{

    @XmlAttribute
    protected String action;
    @XmlAttribute
    protected Boolean reset;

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

    /**
     * Maps null to false, so a caller that must tell an explicit reset="false" from a missing
     * attribute checks isSetReset.
     */
    public boolean isReset() {
        if (reset == null) {
            return false;
        } else {
            return reset;
        }
    }

    /**
     * Stores a boxed value, so after this call the attribute is written on marshalling, false
     * included.
     */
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

}
