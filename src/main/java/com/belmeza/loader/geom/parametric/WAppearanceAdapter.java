/*
 * Translates material settings between the XML-bound appearance and the rendering appearance, in
 * both directions. The forward adapt starts from a default VRML-style appearance and overwrites
 * only what the XML supplies. Colors come from a hex string or an RGB triple, ambient is derived
 * by scaling the diffuse color already applied, shininess is mapped from a fraction onto levels
 * 1–127, and transparency is copied. The reverse adapt rebuilds every field, recovering ambient
 * intensity as the ambient-to-diffuse ratio and shininess as the level divided by 127.
 */
package com.belmeza.loader.geom.parametric;

import com.belmeza.binding.parametric.XAppearance;
import com.belmeza.binding.parametric.XColor;
import com.belmeza.binding.parametric.XPercent;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WColor;

/**
 * Converts {@link XAppearance} objects into {@link WAppearance} and back.
 */
public class WAppearanceAdapter {

    /**
     * Optional conversion method from nodes appearance to graph appearance.
     *
     * @param app nodes appearance, may be null
     * @return graph appearance
     */
    public static WAppearance adapt(XAppearance app) {
        // Factory defaults remain for every field the XML leaves null, and a null input returns
        // the defaults unchanged.
        WAppearance appearance = WAppearance.newVRMLAppearance();
        if (app != null) {

            // DIFFUSE
            XColor diffuseXColor = app.getDiffuseColor();
            WColor diffuseColor = appearance.diffuseColor;
            // Diffuse must be set before the ambient block below, which reads these rgb values.
            applyColor(diffuseColor, diffuseXColor);

            // AMBIENT
            XPercent ambientPercent = app.getAmbientIntensity();
            if (ambientPercent != null) {
                float percent = ambientPercent.getValue();
                float[] diffuseRGB = diffuseColor.rgb;
                // Ambient is diffuse scaled per channel and clamped to [0,1]; for example, diffuse
                // (0.8, 0.4, 0.2) with intensity 0.5 gives ambient (0.4, 0.2, 0.1).
                float r = clamp01(diffuseRGB[0] * percent);
                float g = clamp01(diffuseRGB[1] * percent);
                float b = clamp01(diffuseRGB[2] * percent);
                appearance.ambientColor.setColor(r, g, b);
            }

            // EMISSIVE
            XColor emissiveXColor = app.getEmissiveColor();
            WColor emissiveColor = appearance.emissiveColor;
            applyColor(emissiveColor, emissiveXColor);

            // SPECULAR
            XColor specularXColor = app.getSpecularColor();
            WColor specularColor = appearance.specularColor;
            applyColor(specularColor, specularXColor);

            // SHININESS
            XPercent shininessPercentX = app.getShininess();
            if (shininessPercentX != null) {
                float shininessPercent = shininessPercentX.getValue();
                // Maps a fraction onto levels 1–127 with truncation: 0.5 gives (int) 64.5 = 64, 0
                // gives 1, and 1.0 gives 128, which the check below lowers to 127.
                int shininess = (int) (shininessPercent * 127.0F + 1);
                if (shininess > 127) {
                    shininess = 127;
                } else if (shininess < 1) {
                    shininess = 1;
                }
                appearance.shininess = shininess;
            }

            // TRANSPARENCY
            XPercent transXPercent = app.getTransparency();
            if (transXPercent != null) {
                float transPercent = transXPercent.getValue();
                appearance.transparency = transPercent;
            }
        }

        return appearance;
    }

    /**
     * Converts {@link WAppearance} object into
     * {@link XAppearance}.
     *
     * @param app graph appearance
     * @return nodes appearance
     */
    public static XAppearance adapt(WAppearance app) {
        // Every field is set, so the result carries explicit values even where the source held
        // defaults.
        XAppearance appearance = new XAppearance();

        XPercent ambientIntensity = computeAmbientIntensity(app);
        appearance.setAmbientIntensity(ambientIntensity);

        XColor diffuseColor = toXColor(app.diffuseColor);
        appearance.setDiffuseColor(diffuseColor);

        XColor emissiveColor = toXColor(app.emissiveColor);
        appearance.setEmissiveColor(emissiveColor);

        // Divides by 127, so level 64 becomes about 0.504 and level 127 becomes 1.0.
        XPercent shininess = toShininess(app.shininess);
        appearance.setShininess(shininess);

        XColor specularColor = toXColor(app.specularColor);
        appearance.setSpecularColor(specularColor);

        XPercent transparency = toPercent(app.transparency);
        appearance.setTransparency(transparency);

        return appearance;
    }

    /**
     * A null color leaves c untouched; a hex string takes precedence over the separate components.
     */
    private static void applyColor(WColor c, XColor xc) {
        if (xc != null) {
            if (xc.getValue() != null) {
                setColorFromHex(c, xc.getValue());
            } else {
                setColorRgb(c, xc.getR(), xc.getG(), xc.getB());
            }
        }
    }

    /**
     * Only the r, g and b components are filled and the hex value stays unset, so the forward
     * adapt reads the components.
     */
    private static XColor toXColor(WColor color) {
        XColor xdiffuseColor = new XColor();
        xdiffuseColor.setR(color.rgb[0]);
        xdiffuseColor.setG(color.rgb[1]);
        xdiffuseColor.setB(color.rgb[2]);
        return xdiffuseColor;
    }

    private static XPercent toPercent(float p) {
        XPercent percent = new XPercent();
        percent.setValue(p);
        return percent;
    }

    private static XPercent toShininess(float lvl) {
        XPercent percent = new XPercent();
        percent.setValue(lvl / 127.0f);
        return percent;
    }

    /**
     * Averages ambient/diffuse over the channels where both are nonzero, inverting the scaling in
     * the forward adapt. For example, ambient (0.4, 0.2, 0) and diffuse (0.8, 0.4, 0.2) give
     * ratios 0.5 and 0.5, which average to 0.5. With no usable channel the result is 0.
     */
    private static XPercent computeAmbientIntensity(WAppearance app) {
        float[] ambient = app.ambientColor.rgb;
        float[] diffuse = app.diffuseColor.rgb;
        float percentage = 0;
        int cpt = 0;
        for (int i = 0; i < 3; i++) {
            float a = ambient[i];
            float d = diffuse[i];
            if (d != 0 && a != 0) {
                cpt++;
                percentage += (a / d);
            }
        }
        if (cpt != 0) {
            percentage /= cpt;
        }
        XPercent percent = new XPercent();
        percent.setValue(percentage);
        return percent;
    }

    private static void setColorFromHex(WColor color, String hexcolor) {
        try {
            // Parses the string as base 16 without a prefix, so "FF8000" yields 16744448; a
            // malformed string is printed and leaves the color as it was.
            int iColor = Integer.parseInt(hexcolor, 16);
            color.setColor(iColor);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    private static void setColorRgb(WColor color, Float r, Float g, Float b) {
        // All three components must be present; otherwise the color keeps its prior value.
        if (r != null && g != null && b != null) {
            color.setColor(r, g, b);
        }
    }

    /**
     * Keeps scaled ambient components within the color range [0,1].
     */
    private static float clamp01(float f) {
        if (f > 1) {
            return 1;
        } else if (f < 0) {
            return 0;
        } else {
            return f;
        }
    }
    
    
}
