/*
 * Abstract base shared by every collision shape: an optional id, the required transform kept as
 * unparsed text, and an optional children element that nests shapes to any depth through
 * XChildrenList.
 */
package com.belmeza.binding.collision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Collision geometry with its transform to the parent (top three matrix rows, twelve space-
 * separated numbers) and children.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "geometryType", propOrder = {
    "children"
})
@XmlSeeAlso({
    // Listing the subclasses here brings them into any JAXB context built from this base, so their
    // attributes are known when a mixed geometry list is bound.
    XBoxType.class,
    XSphereType.class,
    XCylinderType.class,
    XCapsuleType.class,
    XTriMeshType.class
})
public abstract class XGeometryType {

    protected XChildrenList children;
    @XmlAttribute(name = "id")
    protected String id;
    // Stored as raw text; nothing in this class splits or checks the numbers.
    @XmlAttribute(name = "transform", required = true)
    protected String transform;

    public XChildrenList getChildren() {
        return children;
    }

    public void setChildren(XChildrenList value) {
        this.children = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getTransform() {
        return transform;
    }

    public void setTransform(String value) {
        this.transform = value;
    }

}
