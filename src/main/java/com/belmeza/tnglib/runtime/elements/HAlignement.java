/*
 * Horizontal alignment options mapped to Swing constants; JUSTIFY has no Swing counterpart and
 * reports the same constant as LEFT.
 */
package com.belmeza.tnglib.runtime.elements;

import javax.swing.SwingConstants;

public enum HAlignement {
    LEFT(SwingConstants.LEFT),
    CENTER(SwingConstants.CENTER),
    RIGHT(SwingConstants.RIGHT),
    JUSTIFY(SwingConstants.LEFT);

    private final int swingValue;

    HAlignement(int swingValue) {
        this.swingValue = swingValue;
    }

    public final int getSwingConstant() {
        return swingValue;
    }
}
