/*
 * Binds x-frame: required location and orientation child elements, written in that order, plus
 * optional name and type attributes. Each isSet method tests only for null, so an empty string
 * still counts as set.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Frame placed by a location and an axis-angle orientation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-frame", propOrder = {
    "location",
    "orientation"
})
public class XFrame {

    @XmlElement(required = true)
    protected XLocation location;
    // Required in the schema, but nothing in this class supplies a default, so an absent element
    // leaves this null.
    @XmlElement(required = true)
    protected XOrientation orientation;
    // Optional attribute; null when absent, with no default.
    @XmlAttribute(name = "name")
    protected String name;
    // Free text rather than an enum, so any value read from the XML is kept.
    @XmlAttribute(name = "type")
    protected String type;

    public XLocation getLocation() {
        return location;
    }

    public void setLocation(XLocation value) {
        this.location = value;
    }

    public boolean isSetLocation() {
        return (this.location!= null);
    }

    public XOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(XOrientation value) {
        this.orientation = value;
    }

    public boolean isSetOrientation() {
        return (this.orientation!= null);
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name!= null);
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

}
