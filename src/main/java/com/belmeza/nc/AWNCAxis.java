package com.belmeza.nc;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

/**
 * Base class for an NC axis described in Cartesian space, linked to its
 * motor-space counterpart.
 */
public abstract class AWNCAxis {
    /**
     * These are the allowed values of the type field.
     */
    public static final byte ROTATIONAL = 0;
    public static final byte TRANSLATIONAL = 1;
    public static final byte RIGID = 2;

    /**
     * A friendly ID for this axis.
     */
    public String id;

    /**
     * Relative H matrix of this axis.
     */
    public final WHMatrix H = new WHMatrix();

    /**
     * H0 is declared alongside H; its role is given only by its name.
     */
    public final WHMatrix H0 = new WHMatrix();

    /**
     * Motor space counterpart of this axis.
     */
    public IWControlledAxis ncAxis;

    /**
     * Current position of the axis.
     */
    public double x = 0D;

    /**
     * Origin point of the axis.
     */
    public W3Vector axisOrigin = new W3Vector();

    /**
     * Versor of the axis.
     */
    public W3Vector axisVersor = new W3Vector(1D, 0D, 0D);

    /**
     * Type of axis: rotational, translational or rigid.
     */
    public byte type;
}
