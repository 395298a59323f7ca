/*
 * A seven-phase jerk-limited law on [0,1]: jerk ±72 phases of 1/12 around constant-acceleration
 * phases of 2/12, then cruise from 4/12 to 8/12. Each phase is a WLinearAccelerationLaw evaluated
 * in local time from the previous phase's end state, so position, speed and acceleration stay
 * continuous.
 */
package com.belmeza.s4driver.trajectory;

public class WSmoothTrapezoidalTrajectory extends AWTrajectory {

    /**
     * End times of the phases, total time duration normalized to 1.
     */
    private double phaseTime1 = 1 / 12.0;  //end of acceleration increase.
    private double phaseTime2 = 3 / 12.0;  //end of constant acceleration.
    private double phaseTime3 = 4 / 12.0;  //end of acceleration decrease, start of constant speed.
    private double phaseTime4 = 8 / 12.0;  //end of constant speed.
    private double phaseTime5 = 9 / 12.0;  //end of deceleration increase.
    private double phaseTime6 = 11 / 12.0;  //end of constant deceleration.

    /**
     * Field order matters, because each segment reads the phase times and earlier segments during
     * initialisation. End states: after segment1, acceleration is 6, speed 0.25 and position
     * 1/144. Segment2 ends at speed 1.25 and position 19/144. Segment3 ends at acceleration 0,
     * speed 1.5 and position 0.25.
     */
    private WLinearAccelerationLaw segment1 = new WLinearAccelerationLaw(0.0, 0.0, 0.0, 72.0);
    private WLinearAccelerationLaw segment2 = new WLinearAccelerationLaw(segment1.getX(phaseTime1), segment1.getS(phaseTime1), segment1.getA(phaseTime1), 0);
    private WLinearAccelerationLaw segment3 = new WLinearAccelerationLaw(segment2.getX(phaseTime2 - phaseTime1), segment2.getS(phaseTime2 - phaseTime1), segment2.getA(phaseTime2 - phaseTime1), -72);
    private WLinearAccelerationLaw segment4 = new WLinearAccelerationLaw(segment3.getX(phaseTime3 - phaseTime2), segment3.getS(phaseTime3 - phaseTime2), segment3.getA(phaseTime3 - phaseTime2), 0);

    /**
     * Cruise reaches position 0.75 at 8/12. The deceleration mirrors the start, so the segments
     * end at position 1 and speed 0.
     */
    private WLinearAccelerationLaw segment5 = new WLinearAccelerationLaw(segment4.getX(phaseTime4 - phaseTime3), segment4.getS(phaseTime4 - phaseTime3), segment4.getA(phaseTime4 - phaseTime3), -72);
    private WLinearAccelerationLaw segment6 = new WLinearAccelerationLaw(segment5.getX(phaseTime5 - phaseTime4), segment5.getS(phaseTime5 - phaseTime4), segment5.getA(phaseTime5 - phaseTime4), 0);
    private WLinearAccelerationLaw segment7 = new WLinearAccelerationLaw(segment6.getX(phaseTime6 - phaseTime5), segment6.getS(phaseTime6 - phaseTime5), segment6.getA(phaseTime6 - phaseTime5), 72);

    public WSmoothTrapezoidalTrajectory() {
    }

    @Override
    public double getValue(double t) {
        if (t <= 0) {
            return 0.0;
        } else if (t >= 1) {
            return 1.0;
        } else if (t <= phaseTime1) {
            return segment1.getX(t);
        } else if (t <= phaseTime2) {
            return segment2.getX(t - phaseTime1);
        } else if (t <= phaseTime3) {
            return segment3.getX(t - phaseTime2);
        } else if (t <= phaseTime4) {
            return segment4.getX(t - phaseTime3);
        } else if (t <= phaseTime5) {
            return segment5.getX(t - phaseTime4);
        } else if (t <= phaseTime6) {
            return segment6.getX(t - phaseTime5);
        } else {
            return segment7.getX(t - phaseTime6);
        }
    }

    @Override
    public double getSpeed(double t) {
        // Unlike getValue, there is no clamping: t outside [0,1] is evaluated by the first or last
        // segment polynomial.
        if (t <= phaseTime1) {
            return segment1.getS(t);
        } else if (t <= phaseTime2) {
            return segment2.getS(t - phaseTime1);
        } else if (t <= phaseTime3) {
            return segment3.getS(t - phaseTime2);
        } else if (t <= phaseTime4) {
            return segment4.getS(t - phaseTime3);
        } else if (t <= phaseTime5) {
            return segment5.getS(t - phaseTime4);
        } else if (t <= phaseTime6) {
            return segment6.getS(t - phaseTime5);
        } else {
            return segment7.getS(t - phaseTime6);
        }
    }

    @Override
    public double getAcceleration(double t) {
        if (t <= phaseTime1) {
            return segment1.getA(t);
        } else if (t <= phaseTime2) {
            return segment2.getA(t - phaseTime1);
        } else if (t <= phaseTime3) {
            return segment3.getA(t - phaseTime2);
        } else if (t <= phaseTime4) {
            return segment4.getA(t - phaseTime3);
        } else if (t <= phaseTime5) {
            return segment5.getA(t - phaseTime4);
        } else if (t <= phaseTime6) {
            return segment6.getA(t - phaseTime5);
        } else {
            return segment7.getA(t - phaseTime6);
        }
    }

    /**
     * Cruise speed 1.5, reached at 4/12.
     */
    @Override
    public double getMaxSpeed() {
        return segment4.getS(0);
    }

    /**
     * The constant-acceleration plateau value is 6. getMaxAccelerationTime returns its start,
     * 1/12.
     */
    @Override
    public double getMaxAcceleration() {
        return segment2.getA(0);
    }

    @Override
    public double getMaxSpeedTime() {
        return phaseTime3;
    }

    @Override
    public double getMaxAccelerationTime() {
        return phaseTime1;
    }

    @Override
    public WTrajectoryType getType() {
        return WTrajectoryType.SMOOTH_TRAPEZOIDAL;
    }
}
