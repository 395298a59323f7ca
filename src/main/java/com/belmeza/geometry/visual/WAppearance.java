package com.belmeza.geometry.visual;

import com.belmeza.geometry.visual.texture.WTexture;
import com.belmeza.geometry.visual.texture.WTextureTransform;
import com.belmeza.matrix.WMathutil;

import java.awt.Color;

/**
 * Represents a shape's appearance.
 * 
 */
public class WAppearance {
    /**
     * Ambient surface color.
     */
    public final WColor ambientColor = new WColor(0.2f, 0.2f, 0.2f);

    /**
     * Diffuse surface color.
     * 
     * @see ambientColor
     */
    public final WColor diffuseColor = new WColor(0.8f, 0.8f, 0.8f);

    /**
     * Emissive surface color. This component corresponds to the amount of light
     * emitted "by" the material.
     */
    public final WColor emissiveColor = new WColor(0.0f, 0.0f, 0.0f);

    /**
     * Specular surface color.
     * 
     * @see shininess
     */
    public final WColor specularColor = new WColor(0.0f, 0.0f, 0.0f);

    /**
     * This field determines the shininess (sharpness) of the specular
     * highlights.
     */
    public int shininess = 0;

    /**
     * Controls the transparency.
     */
    public float transparency = 0.0f;

    /** The texture. */
    public WTexture texture = null;

    /**
     * The texture transform.
     */
    public WTextureTransform textureTransform = null;

    /* Constructs a default WAppearance. */
    public WAppearance() {
    }

    /**
     * Convenience method to creates a WAppearance from the given RGB color.
     * 
     * @param color
     *            the color
     */
    public WAppearance(Color color) {
        // Only the diffuse color is taken from the AWT color; the other components keep their
        // defaults and any alpha is ignored.
        this.diffuseColor.setColor(color);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object object) {
        // Colors compare through their 8-bit hex form, so components differing by less than one
        // step of 1/255 count as equal.
        if (object instanceof WAppearance) {
            WAppearance a = (WAppearance) object;
            // Texture fields are not compared; an appearance with a texture
            // is never considered equal
            return ambientColor.equals(a.ambientColor)
                    && diffuseColor.equals(a.diffuseColor)
                    && emissiveColor.equals(a.emissiveColor)
                    && specularColor.equals(a.specularColor)
                    && (shininess == a.shininess)
                    && WMathutil.equals(transparency, a.transparency)
                    && (texture == null) && (a.texture == null);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Multiplies the per-field terms so field order does not matter; transparency and texture
        // transform are left out, which stays consistent with equals since unequal objects may
        // share a hash.
        int iRet = 7 * (31 + ambientColor.hashCode())
                * (31 + diffuseColor.hashCode()) * (31 + emissiveColor.hashCode())
                * (31 + specularColor.hashCode()) * (31 + shininess);
        // Only reached for textured appearances, which equals never treats as equal, so this
        // factor cannot break the equals/hashCode contract.
        if (texture != null)
            iRet *= texture.hashCode();
        return iRet;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public WAppearance clone() {
        final WAppearance newAppearance = new WAppearance();
        newAppearance.ambientColor.setColor(this.ambientColor);
        newAppearance.diffuseColor.setColor(this.diffuseColor);
        newAppearance.emissiveColor.setColor(this.emissiveColor);
        newAppearance.specularColor.setColor(this.specularColor);
        newAppearance.shininess = this.shininess;
        newAppearance.transparency = this.transparency;
        
        // Texture and texture transform are copied rather than shared so that editing the clone
        // leaves this appearance untouched.
        newAppearance.texture = this.texture != null ? this.texture.clone() : null;

        if (textureTransform != null) {
            newAppearance.textureTransform = new WTextureTransform(
                    this.textureTransform);
        }
        return newAppearance;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("ambientColor(").append(this.ambientColor);
        builder.append(") diffuseColor(").append(this.diffuseColor);
        builder.append(") emissiveColor(").append(this.emissiveColor);
        builder.append(") specularColor(").append(this.specularColor);
        builder.append(") shininess(").append(this.shininess);
        builder.append(") transparency(").append(this.transparency);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Sets this appearance based on the given appearance.
     * 
     * @param originAppearance
     *            the origin appearance
     */
    public void set(WAppearance originAppearance) {
        // Texture and texture transform are not copied here, unlike clone; the target keeps its
        // own texture fields.
        ambientColor.setColor(originAppearance.ambientColor);
        diffuseColor.setColor(originAppearance.diffuseColor);
        emissiveColor.setColor(originAppearance.emissiveColor);
        specularColor.setColor(originAppearance.specularColor);
        shininess = originAppearance.shininess;
        transparency = originAppearance.transparency;
    }

    /**
     * Creates a new appearance with VRML ambient, diffuse and shininess
     * properties.
     * 
     * @return the w appearance
     */
    public static WAppearance newVRMLAppearance() {
        WAppearance appearance = new WAppearance();
        // Diffuse 0.7 with ambient 0.14 gives an ambient intensity of 0.2 relative to diffuse,
        // matching the VRML material defaults.
        appearance.diffuseColor.setColor(.7f, .7f, .7f);
        appearance.ambientColor.setColor(.14f, .14f, .14f);
        appearance.shininess = 25;
        return appearance;
    }
}
