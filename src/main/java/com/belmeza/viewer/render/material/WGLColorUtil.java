/*
 * Converts between colors and the float arrays used by OpenGL calls, blends two colors, and packs
 * a color into an int key for sorting.
 */
package com.belmeza.viewer.render.material;

import com.belmeza.geometry.visual.WColor;

import java.awt.Color;

public final class WGLColorUtil {
	// Copies only the RGB components; the alpha slot is left unchanged.
	public static void toArray(final float[] f, final WColor color) {
		System.arraycopy(color.rgb, 0, f, 0, 3);
	}

	/**
	 * Fills four entries, alpha included, so the array needs at least length 4.
	 */
	public static void toArray(final float[] f, final Color color) {
		color.getRGBComponents(f);
	}

	public static Color toColor(final float[] rgb) {
		return new Color(rgb[0], rgb[1], rgb[2], rgb[3]);
	}

	public static void merge(final float[] f, final WColor rgb1,
			final WColor rgb2, final float a) {
		if (a > 0.0f) {
			final float b = 1 - a;
			f[0] = b * rgb1.rgb[0] + a * rgb2.rgb[0];
			f[1] = b * rgb1.rgb[1] + a * rgb2.rgb[1];
			f[2] = b * rgb1.rgb[2] + a * rgb2.rgb[2];
		} else {
			toArray(f, rgb1);
		}
	}

	public static int makeColorID(final float[] f) {
		// Packs RGB as 0xRRGGBB and ignores alpha; example: {1, 0.5, 0} gives 0xFF7F00.
		return (((int) (f[0] * 255.0f) << 8) + (int) (f[1] * 255.0f) << 8)
				+ (int) (f[2] * 255.0f);
	}
}
