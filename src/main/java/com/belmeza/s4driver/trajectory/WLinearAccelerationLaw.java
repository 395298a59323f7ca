package com.belmeza.s4driver.trajectory;

/**
 * Motion with constant jerk, integrated from the given start acceleration, speed and position.
 */
public class WLinearAccelerationLaw {
    private double startAcceleration;
    private double jerk;
    private double startSpeed;// [normalized/s]
    private double startPosition;// [normalized]

    public WLinearAccelerationLaw(double startPosition, double startSpeed, double startAcceleration, double jerk) {
        this.startPosition = startPosition;
        this.startSpeed = startSpeed;
        this.startAcceleration = startAcceleration;
        this.jerk = jerk;
    }

    /**
     * @param t - relative time <0,1> with respect in trajectory period!
     * @return - current acceleration for the relative time.
     */
    public double getA(double t) {
        return startAcceleration + t * jerk;
    }

    /**
     * t - relative time <0,1> with respect in trajectory period!
     * @return - current speed for the relative time.
     */
    public double getS(double t) {
        return startSpeed + t * startAcceleration + 0.5 * t * t * jerk;
    }

    /**
     * t - relative time <0,1> with respect in trajectory period!
     * @return - current position for the relative time.
     */
    public double getX(double t) {
        // Example: jerk 72 from rest gives position 72*(1/12)^3/6, about 0.00694, at t=1/12.
        return startPosition + t * startSpeed + 0.5 * t * t * startAcceleration + t * t * t * jerk / 6;
    }
}
