package com.belmeza.kinterpolation.geom;

import com.belmeza.matrix.WHMatrix;

/**
 * <p>
 * Base class for geometric interpolators.
 * <p>
 * Expects <tt>H</tt> homogeneous matrices in geometric intervals.
 * 
 * @see WGLinearInterpolator
 *
 */
public abstract class AWGInterpolator {
    
    /**
     * Length of the interpolated geometric interval.
     */
    public double s = 0;
    
    /**
     * Gets the current position.
     * @param x distance from the starting position in length units.
     * The value should be in the range [0..{@link #s}].
     * <p>
     * The function guarantees that
     * <ul><li><tt>getPoint(0)</tt> returns the initial position, i.e. <b>h0</b>,
     * <li><tt>getPoint(l)</tt>, where <tt>l = {@link #s}</tt>, returns the final position, i.e. <b>h1</b>.
     * </ul>
     * 
     * @return The current position.
     */
    public abstract WHMatrix getPoint(double x);
    
}
