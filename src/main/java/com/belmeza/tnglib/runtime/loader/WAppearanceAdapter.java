/*
 * Copies a color from its XML binding into a WColor. A hex string takes precedence over separate
 * RGB components, and a missing or invalid value leaves the target unchanged.
 */
package com.belmeza.tnglib.runtime.loader;

import com.belmeza.geometry.visual.WColor;
import com.belmeza.tnglib.binding.training.XColor;

public class WAppearanceAdapter {
    
    public static void adaptColor(WColor color, XColor xcolor) {
        if (xcolor != null) {
            if (xcolor.getValue() != null) {
                // With a hex value present, any r, g and b attributes are ignored.
                buildHexColor(color, xcolor.getValue());
            } else {
                buildRgbColor(color, xcolor.getR(), xcolor.getG(), xcolor.getB());
            }            
        }
    }        
    
    public static void buildHexColor(WColor color, String value) {
        try {
            // The string is read as base 16, e.g. "ff8000" gives 16744448.
            color.setColor(Integer.parseInt(value, 16));
        } catch (NumberFormatException nfe) {
            // An unparsable string is only reported; the color keeps its previous value.
            nfe.printStackTrace();
        }
    }
    
    public static void buildRgbColor(WColor color, Float r, Float g, Float b) {
        // All three components must be present; a partial set changes nothing.
        if ( r != null && g != null && b != null) {
            color.setColor(r, g, b);
        }
    }
   
}
