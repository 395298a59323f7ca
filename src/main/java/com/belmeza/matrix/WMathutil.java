package com.belmeza.matrix;

/**
 * Small numeric helpers shared by the matrix and vector classes.
 */
public final class WMathutil {

    /**
     * Tolerance used by the comparisons that take no explicit epsilon.
     */
    public static final double EPSILON = 1.0E-6D;

    private WMathutil() {
    }

    /**
     * True when |value| is within {@link #EPSILON}.
     */
    public static boolean equalsZero(double value) {
        // The bound is absolute and inclusive. 1e-6 counts as zero, and so does 1e-7.
        return Math.abs(value) <= EPSILON;
    }

    /**
     * True when |value| is within epsilon.
     */
    public static boolean equalsZero(double value, double epsilon) {
        return Math.abs(value) <= epsilon;
    }

    /**
     * True when a and b differ by no more than {@link #EPSILON}.
     */
    public static boolean equals(double a, double b) {
        // The difference is absolute, not relative, so 1e9 and 1e9 + 1 compare as unequal.
        return Math.abs(a - b) <= EPSILON;
    }

    /**
     * True when a and b differ by no more than epsilon.
     */
    public static boolean equals(double a, double b, double epsilon) {
        return Math.abs(a - b) <= epsilon;
    }

    /**
     * Sign of value as 1 or -1. Zero counts as positive and gives 1, so a Householder
     * reflection built with it always has a direction.
     */
    public static double signum(double value) {
        // Unlike Math.signum, 0.0 gives 1, and so does -0.0 because -0.0 < 0.0 is false.
        return value < 0.0 ? -1.0 : 1.0;
    }
}
