/*
 * Binds x-body, adding frames, a joint, geometry, geometries and children to XIdReferenceable,
 * plus two attributes, type and visible. Geometry and geometries are separate fields with no check
 * between them, so either, both or neither may be set. Each optional member has an isSet method
 * that tests for null.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Body with its geometry (one geometry, or a list of them), frames, joint to the parent and
 * children. visible defaults to true.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-body", propOrder = {
    "frames",
    "joint",
    "geometry",
    "geometries",
    "children"
})
public class XBody
    extends XIdReferenceable
{

    protected XFrameList frames;
    protected XJoint joint;
    protected XGeometry geometry;
    // Holds several geometry entries and is independent of the single geometry field.
    protected XGeometryList geometries;
    protected XChildrenList children;
    @XmlAttribute(name = "type")
    protected String type;
    // Boxed so that absence can be told apart from false; isVisible turns null into true, and
    // isSetVisible reports whether the attribute was present.
    @XmlAttribute(name = "visible")
    protected Boolean visible;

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

    public XGeometry getGeometry() {
        return geometry;
    }

    public void setGeometry(XGeometry value) {
        this.geometry = value;
    }

    public boolean isSetGeometry() {
        return (this.geometry!= null);
    }

    public XGeometryList getGeometries() {
        return geometries;
    }

    public void setGeometries(XGeometryList value) {
        this.geometries = value;
    }

    public boolean isSetGeometries() {
        return (this.geometries!= null);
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

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public boolean isSetType() {
        return (this.type!= null);
    }

    // For example, no visible attribute gives true, and visible="false" gives false.
    public boolean isVisible() {
        if (visible == null) {
            return true;
        } else {
            return visible;
        }
    }

    // Takes a primitive, so it cannot clear the value; unsetVisible does that.
    public void setVisible(boolean value) {
        this.visible = value;
    }

    public boolean isSetVisible() {
        return (this.visible!= null);
    }

    // Returns the field to null, so isVisible reports true again and the attribute is left out
    // when marshalling.
    public void unsetVisible() {
        this.visible = null;
    }

}
