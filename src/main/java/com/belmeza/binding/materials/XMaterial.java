/*
 * Binds one material as up to six optional child elements: ambient, diffuse, emissive and specular
 * colors as X3Color, and shininess and transparency as XPercent fractions.
 */
package com.belmeza.binding.materials;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Material; every color and value is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-material", propOrder = {
    "ambientColor",
    "diffuseColor",
    "emissiveColor",
    "shininess",
    "specularColor",
    "transparency"
})
public class XMaterial {

    // Each unset field is null and writes no element; on output the order follows propOrder, with
    // ambient-color first and transparency last.
    @XmlElement(name = "ambient-color")
    protected X3Color ambientColor;
    @XmlElement(name = "diffuse-color")
    protected X3Color diffuseColor;
    @XmlElement(name = "emissive-color")
    protected X3Color emissiveColor;
    // With no @XmlElement, the element name is the field name, so this reads a shininess element
    // carrying a value attribute; transparency below works the same way.
    protected XPercent shininess;
    @XmlElement(name = "specular-color")
    protected X3Color specularColor;
    protected XPercent transparency;

    public X3Color getAmbientColor() {
        return ambientColor;
    }

    public void setAmbientColor(X3Color value) {
        this.ambientColor = value;
    }

    public X3Color getDiffuseColor() {
        return diffuseColor;
    }

    public void setDiffuseColor(X3Color value) {
        this.diffuseColor = value;
    }

    public X3Color getEmissiveColor() {
        return emissiveColor;
    }

    public void setEmissiveColor(X3Color value) {
        this.emissiveColor = value;
    }

    // Returns null when the material had no shininess element, so check for null before calling
    // getValue().
    public XPercent getShininess() {
        return shininess;
    }

    public void setShininess(XPercent value) {
        this.shininess = value;
    }

    public X3Color getSpecularColor() {
        return specularColor;
    }

    public void setSpecularColor(X3Color value) {
        this.specularColor = value;
    }

    public XPercent getTransparency() {
        return transparency;
    }

    public void setTransparency(XPercent value) {
        this.transparency = value;
    }

}
