package com.belmeza.nc;

/**
 * Represents an axis (modeled by a value and some constraints) of a numerically
 * controlled machine in abstract terms (not mapped to real Cartesian space).
 */
public interface IWControlledAxis {

    /* Bounds */

    public void setValue(double value);
    /**
     * The bounds, speed and acceleration limits below apply only when the matching is...Bounded
     * check returns true.
     */
    public double getValue();

    public double getMin();
    public double getMax();
    public boolean isMinBounded();
    public boolean isMaxBounded();

    /* Speed */

    public double getMaxSpeed();
    public boolean isSpeedBounded();

    /* Acceleration */

    public double getMaxAcceleration();
    public boolean isAccelerationBounded();



}
