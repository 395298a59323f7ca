/*
 * Binds the x-assembly type, adding frames, a joint, an optional geometry and a children list to
 * what XIdReferenceable provides. All four are child elements written in the order frames, joint,
 * geometry, children, and each isSet method simply tests for null.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Assembly with an optional geometry of its own, frames, joint to the parent and children.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-assembly", propOrder = {
    "frames",
    "joint",
    "geometry",
    "children"
})
public class XAssembly
    extends XIdReferenceable
{

    protected XFrameList frames;
    protected XJoint joint;
    protected XGeometry geometry;
    // An XChildrenList, so nested bodies, groups, assemblies and includes form the tree under this
    // node.
    protected XChildrenList children;

    public XFrameList getFrames() {
        return frames;
    }

    public void setFrames(XFrameList value) {
        this.frames = value;
    }

    // Compares only with null, so an empty XFrameList still counts as set.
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

    public XGeometry getGeometry() {
        return geometry;
    }

    public void setGeometry(XGeometry value) {
        this.geometry = value;
    }

    public boolean isSetGeometry() {
        return (this.geometry!= null);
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
