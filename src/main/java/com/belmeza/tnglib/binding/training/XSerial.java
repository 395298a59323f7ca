/*
 * JAXB binding for a serial instruction: an ordered list of child instructions plus an optional
 * name attribute. Each child's XML element name selects the Java class it is read into. Children
 * are added only through the list that getInstruction creates on first use, since there is no
 * setter. unsetInstruction drops that list, so a later getInstruction starts again from an empty
 * one.
 */
package com.belmeza.tnglib.binding.training;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * A sequence of instructions run one after another; it takes the same child elements as
 * XParallel, kept in document order. XAnimation is registered as a subclass.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-serial", propOrder = {
    "instruction"
})
@XmlSeeAlso({
    XAnimation.class
})
public class XSerial
    extends XInstruction
{

    // On reading, the element name picks which class is built. The order of these entries does not
    // order the children; they stay in document order. Only the element names listed here are
    // bound into the list.
    @XmlElements({
        @XmlElement(name = "attach-widget", type = XAttachWidget.class),
        @XmlElement(name = "execute", type = XExecute.class),
        @XmlElement(name = "serial", type = XSerial.class),
        @XmlElement(name = "detach-widget", type = XDetachWidget.class),
        @XmlElement(name = "pause", type = XPause.class),
        @XmlElement(name = "parallel", type = XParallel.class),
        @XmlElement(name = "animate-widget", type = XAnimateWidget.class),
        @XmlElement(name = "disable-sensor", type = XDisableSensor.class),
        @XmlElement(name = "detach", type = XObjectInstruction.class),
        @XmlElement(name = "move-joint", type = XMoveJoint.class),
        @XmlElement(name = "reset-appearance", type = XResetAppearance.class),
        @XmlElement(name = "change-appearance", type = XChangeAppearance.class),
        @XmlElement(name = "attach", type = XAttach.class),
        @XmlElement(name = "delay", type = XDelay.class),
        @XmlElement(name = "movie", type = XMovie.class),
        @XmlElement(name = "change-visibility", type = XVisibility.class),
        @XmlElement(name = "move-object", type = XMoveObject.class),
        @XmlElement(name = "enable-sensor", type = XEnableSensor.class),
        @XmlElement(name = "move-camera", type = XMoveCamera.class)
    })
    protected List<XInstruction> instruction;
    // Optional attribute; it stays null when absent from the document.
    @XmlAttribute
    protected String name;

    // Returns the live list, so adding to or removing from it changes what is written.
    public List<XInstruction> getInstruction() {
        if (instruction == null) {
            instruction = new ArrayList<XInstruction>();
        }
        return instruction;
    }

    // An empty sequence is reported as unset.
    public boolean isSetInstruction() {
        if ((instruction!= null)&&(!instruction.isEmpty())) {
            return true;
        }
        return false;
    }

    // Any list a caller still holds is cut loose; later changes to it no longer reach this object.
    public void unsetInstruction() {
        instruction = null;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    // Only null counts as unset; an empty string is set.
    public boolean isSetName() {
        if (name!= null) {
            return true;
        }
        return false;
    }

}
