package com.belmeza.geometry.parametric.utils;

/**
 * Classe base per la creazione di profili sul piano X/Y
 *
 *
*/
public abstract class AW2DProfile {

    public static enum Type {

        LINE, ARC
    }

    // punto iniziale
    public final W2DPoint start;

    // punto finale
    public final W2DPoint end;

    /**
     * Stores the given points as they are, without copying, so later changes to these points are
     * seen by the profile.
     */
    protected AW2DProfile(W2DPoint start, W2DPoint end) {
        this.start = start;
        this.end = end;
    }

    public abstract double getXMin();

    public abstract double getXMax();

    public abstract double getYMin();

    public abstract double getYMax();

    public abstract Type getType();

    /**
     * Returns a new profile with every coordinate multiplied by k; the receiver is left as it is.
     */
    public abstract AW2DProfile scaled(double k);
    
}
