/*
 * JAXB binding for an element that brings in a sub-model by url and joins it to its parent through
 * an optional joint, with optional child elements and a visible flag. The id comes from
 * XIdReferenceable, and each reference property reports its presence by a null test.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Sub-model loaded from url, whose root is joined to the parent. visible defaults to true.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-include", propOrder = {
    "joint",
    "children"
})
public class XInclude
    extends XIdReferenceable
{

    protected XJoint joint;
    protected XChildrenList children;
    @XmlAttribute(name = "url")
    protected String url;
    // Kept as a Boolean so that an absent attribute can be told apart from an explicit false.
    @XmlAttribute(name = "visible")
    protected Boolean visible;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public boolean isSetUrl() {
        return (this.url!= null);
    }

    // Maps an absent attribute to true. For example, visible="false" gives false, no attribute
    // gives true, and the method gives true again after unsetVisible.
    public boolean isVisible() {
        if (visible == null) {
            return true;
        } else {
            return visible;
        }
    }

    // Autoboxes the argument, so isSetVisible returns true afterwards even when the value is true.
    public void setVisible(boolean value) {
        this.visible = value;
    }

    public boolean isSetVisible() {
        return (this.visible!= null);
    }

    public void unsetVisible() {
        this.visible = null;
    }

}
