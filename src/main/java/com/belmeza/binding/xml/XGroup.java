/*
 * JAXB binding for a tree element that carries optional frames, an optional joint to its parent
 * and optional child elements, plus the id it inherits from XIdReferenceable. Each of the three
 * properties is a plain reference that stays null when its element is absent from the XML. Each
 * isSet method only tests that reference for null, and a setter given null makes its property
 * absent again.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Group of elements with no geometry of its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-group", propOrder = {
    "frames",
    "joint",
    "children"
})
public class XGroup
    extends XIdReferenceable
{

    protected XFrameList frames;
    protected XJoint joint;
    protected XChildrenList children;

    public XFrameList getFrames() {
        return frames;
    }

    public void setFrames(XFrameList value) {
        this.frames = value;
    }

    public boolean isSetFrames() {
        return (this.frames!= null);
    }

    public XJoint getJoint() {
        return joint;
    }

    public void setJoint(XJoint value) {
        this.joint = value;
    }

    public boolean isSetJoint() {
        return (this.joint!= null);
    }

    public XChildrenList getChildren() {
        return children;
    }

    public void setChildren(XChildrenList value) {
        this.children = value;
    }

    public boolean isSetChildren() {
        return (this.children!= null);
    }

}
