/*
 * Holds a material appearance plus six overlay weights, one each for ambient, diffuse, emissive,
 * specular, shininess and transparency. Constructors copy the material through setAppearance, then
 * either copy another overlay's weights or set all six to one value; otherwise the weights stay at
 * -1. equals and hashCode add the six weights to the base comparison.
 */
package com.belmeza.core.elements;

import com.belmeza.geometry.visual.WAppearance;

public class WOverlayAppearance extends WAppearance
{

    public float ambientOverlay      = -1;
    public float diffuseOverlay      = -1;
    public float emissiveOverlay     = -1;
    public float specularOverlay     = -1;
    public float shininessOverlay    = -1;
    public float transparencyOverlay = -1;


    public WOverlayAppearance()
    {
    }

    public WOverlayAppearance(WAppearance appearance)
    {
        setAppearance(appearance);
    }

    public WOverlayAppearance(WOverlayAppearance appearance)
    {
        // Copies the material first, then the six weights, so the new instance matches the given
        // one under equals.
        setAppearance(appearance);

        ambientOverlay = appearance.ambientOverlay;
        diffuseOverlay = appearance.diffuseOverlay;
        emissiveOverlay = appearance.emissiveOverlay;
        specularOverlay = appearance.specularOverlay;
        shininessOverlay = appearance.shininessOverlay;
        transparencyOverlay = appearance.transparencyOverlay;
    }

    public WOverlayAppearance(WAppearance appearance,
                              float overlay)
    {
        // All six weights get the same value; WGeometricalBody.setOverlayAppearance passes 0.5 for
        // anything outside 0 to 1, so 1.5 arrives here as 0.5.
        this(appearance);

        ambientOverlay = overlay;
        diffuseOverlay = overlay;
        emissiveOverlay = overlay;
        specularOverlay = overlay;
        shininessOverlay = overlay;
        transparencyOverlay = overlay;
    }


    /**
     * Updates this instance's own color fields through setColor and copies shininess and
     * transparency; the overlay weights are left as they are.
     */
    public void setAppearance(WAppearance appearance)
    {
        ambientColor.setColor(appearance.ambientColor);
        diffuseColor.setColor(appearance.diffuseColor);
        emissiveColor.setColor(appearance.emissiveColor);
        specularColor.setColor(appearance.specularColor);
        shininess = appearance.shininess;
        transparency = appearance.transparency;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        // Requires an exact class match, so a plain WAppearance or any subclass never equals this,
        // even with the same values.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        if (!super.equals(obj))
        {
            return false;
        }
        final WOverlayAppearance other = (WOverlayAppearance) obj;
        if (this.ambientOverlay != other.ambientOverlay)
        {
            return false;
        }
        if (this.diffuseOverlay != other.diffuseOverlay)
        {
            return false;
        }
        if (this.emissiveOverlay != other.emissiveOverlay)
        {
            return false;
        }
        if (this.specularOverlay != other.specularOverlay)
        {
            return false;
        }
        if (this.shininessOverlay != other.shininessOverlay)
        {
            return false;
        }
        return this.transparencyOverlay == other.transparencyOverlay;
    }

    @Override
    public int hashCode()
    {
        // Starts from the base hash and folds in each weight's bit pattern with factor 31.
        int hash = super.hashCode();
        hash = 31 * hash + Float.floatToIntBits(this.ambientOverlay);
        hash = 31 * hash + Float.floatToIntBits(this.diffuseOverlay);
        hash = 31 * hash + Float.floatToIntBits(this.emissiveOverlay);
        hash = 31 * hash + Float.floatToIntBits(this.specularOverlay);
        hash = 31 * hash + Float.floatToIntBits(this.shininessOverlay);
        hash = 31 * hash + Float.floatToIntBits(this.transparencyOverlay);
        return hash;
    }
}
