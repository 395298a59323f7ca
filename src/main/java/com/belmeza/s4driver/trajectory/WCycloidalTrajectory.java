/*
 * A cycloidal law t − sin(2πt)/(2π), rising from 0 to 1 with zero speed and acceleration at both
 * ends. Outside [0,1] it holds the end value.
 */
package com.belmeza.s4driver.trajectory;

public class WCycloidalTrajectory extends AWTrajectory {
    /**
     * @param t percentage significance of the movement.
     * @return - position normalized to interval 0-1.
     */
    @Override
    public double getValue(double t) {
        if (t <= 0) {
            return 0.0;
        }
        if (t >= 1) {
            return 1.0;
        }
        return t - Math.sin(2 * Math.PI * t) / (2 * Math.PI);
    }

    /**
     * Derivative 1 − cos(2πt), which peaks at 2 when t=0.5.
     */
    @Override
    public double getSpeed(double t) {
        if (t <= 0 || t >= 1) {
            return 0;
        } else {
            return 1 - Math.cos(2 * Math.PI * t);
        }
    }

    @Override
    public double getAcceleration(double t) {
        if (t <= 0 || t >= 1) {
            return 0;
        } else {
            return Math.sin(2 * Math.PI * t) * 2 * Math.PI;
        }
    }

    /**
     * Constants match the derivatives: speed 2 at 0.5 and acceleration 2π at 0.25.
     */
    @Override
    public double getMaxSpeed() {
        return 2.0;
    }

    @Override
    public double getMaxAcceleration() {
        return Math.PI * 2;
    }

    @Override
    public double getMaxSpeedTime() {
        return 0.5;
    }

    @Override
    public double getMaxAccelerationTime() {
        return 0.25;
    }

    @Override
    public WTrajectoryType getType() {
        return WTrajectoryType.CYCLOIDAL;
    }
}
