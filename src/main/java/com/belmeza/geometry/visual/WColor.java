package com.belmeza.geometry.visual;

import java.awt.Color;

/**
 * A color value.
 */
public final class WColor {

    /**
     * Always three components in red, green, blue order; the array is shared with callers that
     * read or write it directly and is not range checked unless rangeCheck is called.
     */
    public final float[] rgb = new float[3];

    /**
     * Convenience constructor that converts the given color to red, green and
     * blue float values within the range of 0 to 1.
     * 
     * @param color
     *            the color
     */
    public WColor(int color) {
        setColor(color);
    }

    /**
     * Creates a WColor with its red, green and blue float values set within the
     * range of 0 to 1.
     * 
     * @param r
     *            the r
     * @param g
     *            the g
     * @param b
     *            the b
     */
    public WColor(float r, float g, float b) {
        setColor(r, g, b);
    }

    /**
     * Constructor.
     * 
     * @param rgb
     *            the rgb
     */
    public WColor(float[] rgb) {
        setColor(rgb);
    }

    /**
     * Constructor.
     * 
     * @param color
     *            the color
     */
    public WColor(Color color) {
        setColor(color);
    }

    public void setColor(int color) {
        // Bits 16-23 are red, 8-15 green and 0-7 blue; higher bits such as alpha are dropped. For
        // 0x80FF00, red is 128/255, about 0.502, green 1 and blue 0.
        final int r = (color >> 16) & 0xFF;
        final int g = (color >> 8) & 0xFF;
        final int b = color & 0xFF;
        rgb[0] = r / 255f;
        rgb[1] = g / 255f;
        rgb[2] = b / 255f;
    }

    /**
     * Sets the color's red, green and blue float values within the range of 0
     * to 1.
     * 
     * @param r
     *            the r
     * @param g
     *            the g
     * @param b
     *            the b
     */
    public void setColor(float r, float g, float b) {
        rgb[0] = r;
        rgb[1] = g;
        rgb[2] = b;
    }

    /**
     * Sets the color's red, green and blue float values within the range of 0
     * to 1.
     * 
     * @param rgb
     *            the new color
     */
    public void setColor(float[] rgb) {
        // Copies exactly three entries, so the source must hold at least three values; extra
        // values are ignored.
        System.arraycopy(rgb, 0, this.rgb, 0, 3);
    }

    /**
     * Sets the color.
     * 
     * @param color
     *            the new color
     */
    public void setColor(WColor color) {
        System.arraycopy(color.rgb, 0, this.rgb, 0, 3);
    }

    /**
     * Sets the color to the given RGB color. (Scales it within the range of 0
     * to 1)
     * 
     * @param color
     *            the new color
     */
    public void setColor(Color color) {
        // Writes straight into rgb, discarding alpha; the AWT values are already within 0 to 1.
        color.getRGBColorComponents(rgb);
    }

    /**
     * Returns the color in hex value based on the RGB float values.
     * 
     * @return the hex value as an int.
     */
    public int toHex() {
        // Truncates rather than rounds, so 0.999 maps to 254; values outside 0 to 1 spill into
        // neighbouring channels or give a negative result, so call rangeCheck first.
        return (((int) (rgb[0] * 255)) << 16 | ((int) (rgb[1] * 255)) << 8 | ((int) (rgb[2] * 255)));
    }

    /**
     * To color.
     * 
     * @return the color
     */
    public Color toColor() {
        // The AWT constructor rejects components outside 0 to 1, so out-of-range values must be
        // clamped first.
        return new Color(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Sets the color with range check, meaning all color components must be
     * within the range of 0 to 1.
     * 
     * @param rgb
     *            the new color range check
     */
    public void setColorRangeCheck(float[] rgb) {
        setColor(rgb);
        rangeCheck();
    }

    /**
     * Range check on the color's RGB components.
     */
    public void rangeCheck() {
        // Clamps each component into 0 to 1 in place; NaN fails both tests and is left unchanged.
        for (int i = 0; i < 3; i++) {
            if (rgb[i] > 1) {
                rgb[i] = 1;
            } else if (rgb[i] < 0) {
                rgb[i] = 0;
            }
        }
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(rgb[0]).append("; ");
        builder.append(rgb[1]).append("; ");
        builder.append(rgb[2]);
        return builder.toString();
    }

    /**
     * Compares the RGB hex values for equality.
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object object) {
        if (object instanceof WColor) {
            final WColor color = (WColor) object;
            // Equality goes through toHex, so it shares its truncation: 0.5 and 0.501 both give
            // 127 and are equal.
            return this.toHex() == color.toHex();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both derive from the same hex value.
        return toHex();
    }

    /**
     * Shades this color by the given scale and returns itself.
     * 
     * @param scale
     *            the scale
     * 
     * @return this color
     */
    public WColor shade(float scale) {
        shade(this.rgb, scale);
        return this;
    }

    /**
     * Darkens or lightens the given RGB color by the given scale.
     * 
     * @param rgb
     *            the rgb
     * @param scale
     *            the scale
     */
    public static void shade(float[] rgb, float scale) {
        // The array holds hue, luminance and saturation between these calls, in that order, so
        // index 1 is luminance and index 2 saturation.
        rgbToHls(rgb);
        // l * scale
        rgb[1] *= scale;
        if (rgb[1] > 1) {
            rgb[1] = 1;
        } else if (rgb[1] < 0) {
            rgb[1] = 0;
        }
        // s * scale
        rgb[2] *= scale;
        if (rgb[2] > 1) {
            rgb[2] = 1;
        } else if (rgb[2] < 0) {
            rgb[2] = 0;
        }
        hslToRgb(rgb);
    }

    /**
     * Converts the RGB values in place to hue (0 to 360), luminance and
     * saturation values.
     * 
     * @param rgb
     *            an array of red, green and blue values between 0 and 1,
     *            overwritten with hue, luminance and saturation
     */
    public static void rgbToHls(float[] rgb) {
        float r = rgb[0];
        float g = rgb[1];
        float b = rgb[2];
        float h, l, s;

        float max, min;

        if (r > g) {
            if (r > b) {
                max = r;
            } else {
                max = b;
            }
            if (g < b) {
                min = g;
            } else {
                min = b;
            }
        } else {
            if (g > b) {
                max = g;
            } else {
                max = b;
            }
            if (r < b) {
                min = r;
            } else {
                min = b;
            }
        }

        // Luminance is the midpoint of the largest and smallest component; for (1, 0.5, 0) it is
        // 0.5.
        l = (max + min) / 2;
        s = 0;
        h = 0;
        // Grey colours have equal max and min, so hue and saturation stay 0 and no division by a
        // zero delta happens.
        if (max != min) {
            if (l <= .5) {
                s = (max - min) / (max + min);
            } else {
                s = (max - min) / (2 - max - min);
            }
            float delta = max - min;
            // Hue sector depends on which component is largest; for (1, 0.5, 0) red wins, giving
            // (0.5 - 0) / 1 * 60 = 30 degrees.
            if (r == max) {
                h = (g - b) / delta;
            } else if (g == max) {
                h = 2 + (b - r) / delta;
            } else if (b == max) {
                h = 4 + (r - g) / delta;
            }
            h *= 60;
            // Red-dominant colours with blue above green give negative hue, which is wrapped into
            // 0 to 360.
            if (h < 0) {
                h += 360;
            }
        }
        rgb[0] = h;
        rgb[1] = l;
        rgb[2] = s;
    }

    /**
     * Converts the hue, luminance and saturation values in place to RGB (red,
     * green, blue) values.
     * 
     * @param hls
     *            an array of hue (0 to 360), luminance and saturation values,
     *            overwritten with red, green and blue
     */
    public static void hslToRgb(float[] hls) {
        float m1, m2, h, l, s, r, g, b;
        l = hls[1];
        s = hls[2];
        h = hls[0];

        // m2 and m1 are the upper and lower component values; for luminance 0.5 and saturation 1
        // they are 1 and 0.
        if (l <= .5) {
            m2 = l * (1 + s);
        } else {
            m2 = l + s - l * s;
        }
        m1 = 2 * l - m2;
        // Zero saturation is grey, so every component equals luminance regardless of hue.
        if (s == 0) {
            r = l;
            g = l;
            b = l;
        } else {
            // Red, green and blue use the same piecewise ramp offset by +120, 0 and -120 degrees
            // of hue.
            float hh = h + 120;
            while (hh > 360) {
                hh -= 360;
            }
            while (hh < 0) {
                hh += 360;
            }
            // Each channel rises over 0-60, stays at m2 over 60-180, falls over 180-240 and stays
            // at m1 beyond.
            if (hh < 60) {
                r = m1 + (m2 - m1) * hh / 60;
            } else if (hh < 180) {
                r = m2;
            } else if (hh < 240) {
                r = m1 + (m2 - m1) * (240 - hh) / 60;
            } else {
                r = m1;
            }
            hh = h;
            while (hh > 360) {
                hh -= 360;
            }
            while (hh < 0) {
                hh += 360;
            }
            if (hh < 60) {
                g = m1 + (m2 - m1) * hh / 60;
            } else if (hh < 180) {
                g = m2;
            } else if (hh < 240) {
                g = m1 + (m2 - m1) * (240 - hh) / 60;
            } else {
                g = m1;
            }
            hh = h - 120;
            while (hh > 360) {
                hh -= 360;
            }
            while (hh < 0) {
                hh += 360;
            }
            if (hh < 60) {
                b = m1 + (m2 - m1) * hh / 60;
            } else if (hh < 180) {
                b = m2;
            } else if (hh < 240) {
                b = m1 + (m2 - m1) * (240 - hh) / 60;
            } else {
                b = m1;
            }
        }

        hls[0] = r;
        hls[1] = g;
        hls[2] = b;
    }
}
