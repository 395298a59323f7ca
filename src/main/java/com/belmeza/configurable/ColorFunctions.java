/*
 * Builds AWT colors from float red, green and blue components.
 */
package com.belmeza.configurable;

import java.awt.Color;

public class ColorFunctions {

    public static Color color(float r, float g, float b) {
        return new Color(r, g, b);
    }
}
