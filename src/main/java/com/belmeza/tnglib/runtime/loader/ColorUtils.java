/*
 * Formats an AWT color as six lowercase hex digits without alpha, e.g. 0xFF1020FF gives "1020ff".
 */
package com.belmeza.tnglib.runtime.loader;

import java.awt.Color;

public class ColorUtils {
    
    public static String encodeColor(Color color) {
        return String.format("%06x", color.getRGB() & 0x00FFFFFF);
    }
    
}
