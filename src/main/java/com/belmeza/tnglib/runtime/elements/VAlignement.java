/*
 * Vertical alignment options mapped to Swing constants.
 */
package com.belmeza.tnglib.runtime.elements;

import javax.swing.SwingConstants;

public enum VAlignement {
    TOP(SwingConstants.TOP),
    CENTER(SwingConstants.CENTER),
    BOTTOM(SwingConstants.BOTTOM);

    private final int swingValue;

    VAlignement(int swingValue) {
        this.swingValue = swingValue;
    }

    public final int getSwingConstant() {
        return swingValue;
    }

    /**
     * Reverse of getSwingConstant; any value other than the TOP, CENTER or BOTTOM constants falls
     * back to TOP.
     */
    static VAlignement parseValue(int constant) {
        switch (constant) {
            case SwingConstants.TOP:
                return TOP;
            case SwingConstants.CENTER:
                return CENTER;
            case SwingConstants.BOTTOM:
                return BOTTOM;
        }
        return TOP;
    }
}
