/*
 * A cubic motion law with position x(t) = linearCoef·t + quadraticCoef·t² + cubicCoef·t³ on [0,1],
 * with its speed and acceleration as derivatives. The default coefficients give 3t² − 2t³, which
 * goes from 0 to 1 at zero end speeds. Extremes are computed once in the constructor and returned
 * by the getters.
 */
package com.belmeza.s4driver.trajectory;

public class WCubicTrajectory extends AWTrajectory {
    private double startValue = 0.0;

    private double linearCoef = 0.0;
    private double quadraticCoef = 3.0;
    private double cubicCoef = -2.0;

    private double maxSpeed;
    private double maxSpeedTime;

    private double maxAcceleration;
    private double maxAccelerationTime;

    public WCubicTrajectory() {
        computeExtrema();
    }

    /**
     * The first argument becomes the speed at t=0 and the second the speed at t=1, while x(1)
     * stays 1. For example, (1, 1) gives quadraticCoef 0 and cubicCoef 0, which is plain x=t.
     */
    public WCubicTrajectory(double acceleration, double deceleration) {
        linearCoef = acceleration;
        quadraticCoef = 3.0 - 2 * acceleration - deceleration;
        cubicCoef = acceleration + deceleration - 2;

        computeExtrema();
    }

    @Override
    public double getValue(double t) {
        // Outside [0,1] each getter returns the end value.
        if (t <= 0) {
            return startValue;
        } else if (t >= 1) {
            return startValue + linearCoef + quadraticCoef + cubicCoef;
        } else {
            return startValue + linearCoef * t + quadraticCoef * t * t + cubicCoef * t * t * t;
        }
    }

    @Override
    public double getSpeed(double t) {
        if (t <= 0) {
            return linearCoef;
        } else if (t >= 1) {
            return linearCoef + 2.0 * quadraticCoef + 3.0 * cubicCoef;
        } else {
            return linearCoef + 2.0 * quadraticCoef * t + 3.0 * cubicCoef * t * t;
        }
    }

    @Override
    public double getAcceleration(double t) {
        if (t <= 0) {
            return 2 * quadraticCoef;
        } else if (t >= 1) {
            return 2 * quadraticCoef + 6 * cubicCoef;
        } else {
            return 2 * quadraticCoef + 6 * cubicCoef * t;
        }
    }

    @Override
    public double getMaxSpeedTime() {
        return maxSpeedTime;
    }

    @Override
    public double getMaxSpeed() {
        return maxSpeed;
    }

    @Override
    public double getMaxAccelerationTime() {
        return maxAccelerationTime;
    }

    @Override
    public double getMaxAcceleration() {
        return maxAcceleration;
    }

    /**
     * Acceleration is linear in t, so its larger signed value lies at an endpoint; the default
     * gives 6 at 0. Speed is a parabola with its peak inside only when cubicCoef < 0. The default
     * gives a vertex of 0.5 and speed 1.5.
     */
    private void computeExtrema() {
        double startA = 2 * quadraticCoef;
        double endA = 2 * quadraticCoef + 6 * cubicCoef;
        if (startA > endA) {
            maxAcceleration = startA;
            maxAccelerationTime = 0.0;
        } else {
            maxAcceleration = endA;
            maxAccelerationTime = 1.0;
        }

        double vertexTime = cubicCoef < 0 ? -(2 * quadraticCoef) / (6 * cubicCoef) : -1.0;
        if (vertexTime > 0 && vertexTime < 1) {
            maxSpeedTime = vertexTime;
            maxSpeed = linearCoef + 2 * quadraticCoef * maxSpeedTime + 3 * cubicCoef * maxSpeedTime * maxSpeedTime;
        } else {
            double startV = linearCoef;
            double endV = linearCoef + 2 * quadraticCoef + 3 * cubicCoef;
            if (startV > endV) {
                maxSpeed = startV;
                maxSpeedTime = 0.0;
            } else {
                maxSpeed = endV;
                maxSpeedTime = 1.0;
            }
        }
    }

    @Override
    public WTrajectoryType getType() {
        return WTrajectoryType.CUBIC;
    }
}
