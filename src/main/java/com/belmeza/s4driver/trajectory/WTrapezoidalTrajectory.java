/*
 * A trapezoidal speed profile on [0,1]: constant acceleration up to accelEndTime, cruise until
 * decelStartTime, then constant deceleration, with position integrating to 1. The defaults equal
 * the (1/3, 2/3) case.
 */
package com.belmeza.s4driver.trajectory;

public class WTrapezoidalTrajectory extends AWTrajectory {

    private double accelEndTime = 1.0 / 3.0;
    private double decelStartTime = 2.0 / 3.0;

    private double startSpeed = 0.0;
    private double endSpeed = 0.0;
    private double accel = 4.5;
    private double decel = -4.5;
    private double cruiseSpeed = 1.5;
    private double accelEndPosition = 0.25;
    private double decelStartPosition = 0.75;

    public WTrapezoidalTrajectory() {
    }

    /**
     * @param accelTime Normalized duration of an acceleration, it has to be in interval <0,1>.
     * @param decelTime Normalized time to the beginning of deceleration, it has to be in interval <0,1>.
     */
    public WTrapezoidalTrajectory(double accelTime, double decelTime) {
        // The speed trapezoid's area cruiseSpeed·(decelStartTime − accelEndTime + 1)/2 must equal
        // 1. For example, (1/3, 2/3) gives cruise 1.5, accel 4.5 and positions 0.25 and 0.75; (0,
        // 1) gives cruise 1.
        accelEndTime = accelTime;
        decelStartTime = decelTime;

        //Only one unknown:
        // cruiseSpeed - this determines both accel/decel. (the integral of the speed must be 1).
        cruiseSpeed = 2.0 / (decelStartTime - accelEndTime + 1.0);

        // Compared exactly, so only a literal 0 starts at cruise speed with no acceleration phase.
        if (accelEndTime == 0) {
            accel = 0.0;
            startSpeed = cruiseSpeed;
            accelEndPosition = 0.0;
        } else {
            accel = cruiseSpeed / accelEndTime;
            startSpeed = 0;
            accelEndPosition = 0.5 * cruiseSpeed * accelEndTime;
        }

        // Compared exactly: 1.0 ends still at cruise speed, with no deceleration.
        if (decelStartTime == 1.0) {
            decel = 0.0;
            endSpeed = cruiseSpeed;
            decelStartPosition = 1.0;
        } else {
            decel = -cruiseSpeed / (1.0 - decelStartTime);
            endSpeed = 0;
            decelStartPosition = accelEndPosition + cruiseSpeed * (decelStartTime - accelEndTime);
        }
    }

    @Override
    public double getValue(double t) {
        if (t <= 0) {
            return 0.0;
        } else if (t >= 1) {
            return 1.0;
        } else if (t <= accelEndTime) {
            return startSpeed * t + accel * t * t / 2.0;
        } else if (t <= decelStartTime) {
            double tDiff = t - accelEndTime;
            return accelEndPosition + cruiseSpeed * tDiff;
        } else {
            double tDiff = t - decelStartTime;
            return decelStartPosition + cruiseSpeed * tDiff + decel * tDiff * tDiff / 2.0;
        }
    }

    @Override
    public double getSpeed(double t) {
        if (t <= 0) {
            return startSpeed;
        } else if (t >= 1) {
            return endSpeed;
        } else if (t <= accelEndTime) {
            return startSpeed + accel * t;
        } else if (t <= decelStartTime) {
            return cruiseSpeed;
        } else {
            double tDiff = t - decelStartTime;
            return cruiseSpeed + decel * tDiff;
        }
    }

    @Override
    public double getAcceleration(double t) {
        if (t <= accelEndTime) {
            return accel;
        } else if (t <= decelStartTime) {
            return 0.0;
        } else {
            return decel;
        }
    }

    @Override
    public double getMaxSpeed() {
        return cruiseSpeed;
    }

    /**
     * Larger absolute rate; (0, 1) gives 0, so only a speed limit can size the motion.
     */
    @Override
    public double getMaxAcceleration() {
        return (Math.abs(accel) > Math.abs(decel) ? Math.abs(accel) : Math.abs(decel));
    }

    @Override
    public double getMaxSpeedTime() {
        return accelEndTime;
    }

    /**
     * 0 when acceleration is steeper, otherwise the start of deceleration.
     */
    @Override
    public double getMaxAccelerationTime() {
        return Math.abs(accel) > Math.abs(decel) ? 0 : decelStartTime;
    }

    @Override
    public WTrajectoryType getType() {
        return WTrajectoryType.TRAPEZOIDAL;
    }
}
