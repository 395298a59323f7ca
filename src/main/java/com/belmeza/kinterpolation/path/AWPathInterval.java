package com.belmeza.kinterpolation.path;

/**
 * <p>
 * Base class for a movement between two points.
 * <p>
 * Implementations:
 * <ul>
 * <li>{@link WLinearPathInterval} - drives with linear movements.
 * </ul>
 * 
 * @see WPath
 * 
 */
public abstract class AWPathInterval {
    /**
     * Length of the interval.
     */
    public double length;
    /**
     * Duration of the profile.
     */
    public double time;
    
    /**
     * Translation tolerance for this point.
     */
    public double translationTolerance = 1;
    
    /**
     * Rotation tolerance for this point.
     */
    public double rotationTolerance = 1e-3;
    
    /**
     * Position at a given moment of time.
     * @param t Time.
     * @return Interpolated position.
     * @see #time
     * @see #length
     */
    public abstract WPathPoint getPoint(double t);
    
    /**
     * Position at a given distance regardless of time law.
     * @param dx Distance.
     * @return Interpolated position.
     * @see #time
     * @see #length
     */
    public abstract WPathPoint getGeometricalPoint(double dx);
}
