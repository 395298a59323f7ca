/*
 * Binds a VRML-style surface as up to six child elements: ambient intensity, shininess and
 * transparency as XPercent fractions, and diffuse, emissive and specular colors as XColor. Unlike
 * XMaterial, ambient is a single intensity rather than a color.
 */
package com.belmeza.binding.parametric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * VRML-style appearance; every part is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-appearance", propOrder = {
    "ambientIntensity",
    "diffuseColor",
    "emissiveColor",
    "shininess",
    "specularColor",
    "transparency"
})
public class XAppearance {

    // Null fields write no element, and set ones are written in propOrder, with ambient-intensity
    // first and transparency last.
    @XmlElement(name = "ambient-intensity")
    protected XPercent ambientIntensity;
    @XmlElement(name = "diffuse-color")
    protected XColor diffuseColor;
    @XmlElement(name = "emissive-color")
    protected XColor emissiveColor;
    // Lacking @XmlElement, this field and transparency take their field names as element names.
    protected XPercent shininess;
    @XmlElement(name = "specular-color")
    protected XColor specularColor;
    protected XPercent transparency;

    public XPercent getAmbientIntensity() {
        return ambientIntensity;
    }

    public void setAmbientIntensity(XPercent value) {
        this.ambientIntensity = value;
    }

    public XColor getDiffuseColor() {
        return diffuseColor;
    }

    public void setDiffuseColor(XColor value) {
        this.diffuseColor = value;
    }

    public XColor getEmissiveColor() {
        return emissiveColor;
    }

    public void setEmissiveColor(XColor value) {
        this.emissiveColor = value;
    }

    public XPercent getShininess() {
        return shininess;
    }

    public void setShininess(XPercent value) {
        this.shininess = value;
    }

    public XColor getSpecularColor() {
        return specularColor;
    }

    public void setSpecularColor(XColor value) {
        this.specularColor = value;
    }

    // Null when the element was absent, so check for null before reading its value.
    public XPercent getTransparency() {
        return transparency;
    }

    public void setTransparency(XPercent value) {
        this.transparency = value;
    }

}
