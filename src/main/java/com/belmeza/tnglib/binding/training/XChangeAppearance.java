/*
 * Binds the x-change-appearance instruction, an XObjectInstruction that carries optional colour
 * and percent settings for an object plus timing attributes. The colour elements use hyphenated
 * names and, together with shininess and transparency, are written in the propOrder sequence; each
 * is null until set. The attributes are a required duration, an optional repeat count and an
 * optional affectTree flag.
 */
package com.belmeza.tnglib.binding.training;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-change-appearance", propOrder = {
    "ambientColor",
    "diffuseColor",
    "emissiveColor",
    "shininess",
    "specularColor",
    "transparency"
})
public class XChangeAppearance
    extends XObjectInstruction
{

    @XmlElement(name = "ambient-color")
    protected XColor ambientColor;
    @XmlElement(name = "diffuse-color")
    protected XColor diffuseColor;
    @XmlElement(name = "emissive-color")
    protected XColor emissiveColor;
    // Shininess and transparency use XPercent rather than XColor and keep their field names as
    // element names.
    protected XPercent shininess;
    @XmlElement(name = "specular-color")
    protected XColor specularColor;
    protected XPercent transparency;
    // Required by the schema; stays null until set or unmarshalled.
    @XmlAttribute(required = true)
    protected BigInteger duration;
    // Optional; getRepeat returns null when absent, with no default applied, unlike affectTree.
    @XmlAttribute
    protected BigInteger repeat;
    // Held as a Boolean object, not a primitive, so absence can be told apart from an explicit
    // false.
    @XmlAttribute
    protected Boolean affectTree;

    public XColor getAmbientColor() {
        return ambientColor;
    }

    public void setAmbientColor(XColor value) {
        this.ambientColor = value;
    }

    public boolean isSetAmbientColor() {
        return (this.ambientColor!= null);
    }

    public XColor getDiffuseColor() {
        return diffuseColor;
    }

    public void setDiffuseColor(XColor value) {
        this.diffuseColor = value;
    }

    public boolean isSetDiffuseColor() {
        return (this.diffuseColor!= null);
    }

    public XColor getEmissiveColor() {
        return emissiveColor;
    }

    public void setEmissiveColor(XColor value) {
        this.emissiveColor = value;
    }

    public boolean isSetEmissiveColor() {
        return (this.emissiveColor!= null);
    }

    public XPercent getShininess() {
        return shininess;
    }

    public void setShininess(XPercent value) {
        this.shininess = value;
    }

    public boolean isSetShininess() {
        return (this.shininess!= null);
    }

    public XColor getSpecularColor() {
        return specularColor;
    }

    public void setSpecularColor(XColor value) {
        this.specularColor = value;
    }

    public boolean isSetSpecularColor() {
        return (this.specularColor!= null);
    }

    public XPercent getTransparency() {
        return transparency;
    }

    public void setTransparency(XPercent value) {
        this.transparency = value;
    }

    public boolean isSetTransparency() {
        return (this.transparency!= null);
    }

    public BigInteger getDuration() {
        return duration;
    }

    public void setDuration(BigInteger value) {
        this.duration = value;
    }

    public boolean isSetDuration() {
        return (this.duration!= null);
    }

    public BigInteger getRepeat() {
        return repeat;
    }

    public void setRepeat(BigInteger value) {
        this.repeat = value;
    }

    public boolean isSetRepeat() {
        return (this.repeat!= null);
    }

    // Returns false when the attribute is absent, so a document without affectTree and one with
    // affectTree false both read false here; only isSetAffectTree distinguishes them.
    public boolean isAffectTree() {
        if (affectTree == null) {
            return false;
        } else {
            return affectTree;
        }
    }

    // Takes a primitive and autoboxes it, so this setter can never clear the flag; unsetAffectTree
    // is the only way back to the absent state.
    public void setAffectTree(boolean value) {
        this.affectTree = value;
    }

    public boolean isSetAffectTree() {
        return (this.affectTree!= null);
    }

    public void unsetAffectTree() {
        this.affectTree = null;
    }

}
