package com.belmeza.matrix;

/**
 * The three coordinate axes.
 */
public enum WCoordinateAxis {
    /**
     * The declaration order fixes ordinal(): X is 0, Y is 1, Z is 2.
     */
    X, Y, Z
}
