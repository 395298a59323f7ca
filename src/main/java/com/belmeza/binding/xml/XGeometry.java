/*
 * Binds x-geometry: a required geometryUri attribute plus optional type and lengthUnit attributes.
 * The type getter fills in a default, while isSetType still reports whether the attribute was
 * actually present.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Geometry file, resolved against the model file; type names the geometry loader and defaults to
 * VRML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-geometry")
public class XGeometry {

    /**
     * Kept as the raw string from the XML; no resolution or URI parsing happens in this class.
     */
    @XmlAttribute(name = "geometryUri", required = true)
    protected String geometryUri;
    @XmlAttribute(name = "type")
    protected String type;
    /**
     * Null when absent; unlike type, no default unit is applied here.
     */
    @XmlAttribute(name = "lengthUnit")
    protected XLengthUnit lengthUnit;

    public String getGeometryUri() {
        return geometryUri;
    }

    public void setGeometryUri(String value) {
        this.geometryUri = value;
    }

    public boolean isSetGeometryUri() {
        return (this.geometryUri!= null);
    }

    public String getType() {
        // A missing type yields "VRML", so getType never returns null, while isSetType stays false
        // until a type is set.
        if (type == null) {
            return "VRML";
        } else {
            return type;
        }
    }

    public void setType(String value) {
        this.type = value;
    }

    public boolean isSetType() {
        return (this.type!= null);
    }

    public XLengthUnit getLengthUnit() {
        return lengthUnit;
    }

    public void setLengthUnit(XLengthUnit value) {
        this.lengthUnit = value;
    }

    public boolean isSetLengthUnit() {
        return (this.lengthUnit!= null);
    }

}
