package com.belmeza.s4driver;

import com.belmeza.core.AWJointVariable;
import com.belmeza.units.WTimeUnit;

/**
 * Default library preset for simulating axis movement.
 *
 */
public class WDefaultAxisController extends AWAxisController {

    private double[] positions;
    private int index;
    private boolean canStepForward = false;
    private boolean canStepBack = false;
    private long realTime;
    private long simulatedTime;

    @Override
    public boolean moveAbs(double position) {
        AWJointVariable axis = super.getControlledAxis();

        if (axis == null) {
            super.setErrorCode(WControllerErrorCode.INVALID_AXIS);
            return false;
        }

        double diff = position - axis.getValue();

        return this.move(diff);
    }

    @Override
    public boolean move(double delta) {
        // A zero delta would give a zero duration and nothing to step.
        if (delta == 0) {
            super.setErrorCode(WControllerErrorCode.NULL_MOTION);
            return false;
        }


        AWJointVariable axis = super.getControlledAxis();

        if (axis == null) {
            super.setErrorCode(WControllerErrorCode.INVALID_AXIS);
            return false;
        }

        double oldPosition = axis.getValue();
        double newPosition = oldPosition + delta;
        WControllerErrorCode errorCode;

        // check big move limit versus normal limits
        if (!this.allowTravelLimitsOverflow) {
            errorCode = super.checkValue(newPosition);

            if (errorCode != WControllerErrorCode.NONE) {
                super.setErrorCode(errorCode);
                return false;
            }
        }

        // compute preliminaries
        long deltaTime = this.computeStepCount(delta);
        int stepCount = this.computePointCount(deltaTime);
        long step = super.getTimeInterval();

        // compute all positions
        this.positions = new double[stepCount];
        this.positions[0] = oldPosition;
        // The last point is set exactly to the target so rounding in the trajectory cannot leave
        // the axis short.
        this.positions[this.positions.length - 1] = newPosition;

        for (int i = 1; i < this.positions.length - 1; i++) {
            // Intermediate points sample the trajectory at the normalized time step*i/deltaTime,
            // in 0..1.
            this.positions[i] = oldPosition + delta * this.trajectory.getValue((step * i) / (double) deltaTime);
        }

        // prepare stepping
        this.index = 0;
        this.canStepForward = true;
        this.canStepBack = false;

        this.realTime = deltaTime;
        // Simulated time is rounded up to whole intervals: deltaTime 50 with step 20 gives 60.
        this.simulatedTime = deltaTime % step == 0 ? deltaTime : deltaTime - deltaTime % step + step;

        return true;
    }

    @Override
    public boolean moveAbs(double position, long deltaTime) {

        AWJointVariable axis = super.getControlledAxis();

        if (axis == null) {
            super.setErrorCode(WControllerErrorCode.INVALID_AXIS);
            return false;
        }

        double diff = position - axis.getValue();

        return this.move(diff, deltaTime);
    }

    @Override
    public boolean move(double delta, long deltaTime) {
        if (delta == 0) {
            super.setErrorCode(WControllerErrorCode.NULL_MOTION);
            return false;
        }

        AWJointVariable axis = super.getControlledAxis();

        if (axis == null) {
            super.setErrorCode(WControllerErrorCode.INVALID_AXIS);
            return false;
        }

        double oldPosition = axis.getValue();
        double newPosition = oldPosition + delta;
        WControllerErrorCode errorCode;

        // check big move limit versus normal limits
        if (!this.allowTravelLimitsOverflow) {
            errorCode = super.checkValue(newPosition);

            if (errorCode != WControllerErrorCode.NONE) {
                super.setErrorCode(errorCode);
                return false;
            }
        }

        // check minimum deltaTime
        if (!this.allowKinematicLimitsOverflow) {
            // check minimum speed being exceeded for given delta and deltaTime
            if (this.variable.useSpeedLimit) {
                if (!this.withinSpeedLimit(delta, deltaTime)) {
                    super.setErrorCode(WControllerErrorCode.SPEED_OVERFLOW);
                    return false;
                }
            }
            // check minimum acceleration for given delta and deltaTime
            if (this.variable.useAccelerationLimit) {
                if (!this.withinAccelerationLimit(delta, deltaTime)) {
                    super.setErrorCode(WControllerErrorCode.ACCELERATION_OVERFLOW);
                    return false;
                }
            }
        }

        // compute preliminaries
        int stepCount = this.computePointCount(deltaTime);
        long step = super.getTimeInterval();

        // compute all positions
        this.positions = new double[stepCount];
        this.positions[0] = oldPosition;
        this.positions[this.positions.length - 1] = newPosition;

        for (int i = 1; i < this.positions.length - 1; i++) {
            this.positions[i] = oldPosition + delta * this.trajectory.getValue((step * i) / (double) deltaTime);
        }

        // prepare stepping
        this.index = 0;
        this.canStepForward = true;
        this.canStepBack = false;

        this.realTime = deltaTime;
        this.simulatedTime = deltaTime % step == 0 ? deltaTime : deltaTime - deltaTime % step + step;

        return true;
    }

    @Override
    public boolean timeUp() {
        if (this.canStepForward) {
            // index starts at 0, the current position, so the first tick moves to positions[1].
            super.getControlledAxis().setValue(this.positions[++this.index]);
            // Returns false on the tick that reaches the last point.
            this.canStepForward = (this.index + 1) < this.positions.length;
            this.canStepBack = true;
        }

        return this.canStepForward;
    }

    @Override
    public boolean timeDown() {
        if (this.canStepBack) {
            super.getControlledAxis().setValue(this.positions[--this.index]);
            // Unlike timeUp, the flag uses index-1, so the step that reaches index 0 reports true
            // once more.
            this.canStepBack = (this.index - 1) >= 0;
            this.canStepForward = true;
        }

        return this.canStepBack;
    }

    @Override
    public long getRealTime() {
        // Stored nanoseconds converted to milliseconds, truncating.
        return this.realTime / 1000000;
    }

    @Override
    public long getSimulatedTime() {
        return this.simulatedTime / 1000000;
    }

    /**
     * Computes the duration of a move of <i>delta</i> according to the axis
     * speed and acceleration and the trajectory maxima, converted to ns.
     *
     * @param delta to take with axis simulation
     * @return duration of the move advancing with <i>delta</i>
     */
    private long computeStepCount(double delta) {
        // speedTime scales with |delta| and accTime with the square root of |delta|, so short
        // moves are limited by acceleration and long ones by speed.
        double speedTime = Math.abs(delta * this.trajectory.getMaxSpeed() / super.speed);
        double accTime = Math.sqrt(Math.abs(delta * this.trajectory.getMaxAcceleration() / super.acceleration));
        long stepCount;


        if (speedTime > accTime) {
            stepCount = (long) Math.ceil(this.getTimeUnitRatio() * speedTime);
        } else {
            stepCount = (long) Math.ceil(this.getTimeUnitRatio() * accTime);
        }

        return stepCount;
    }

    /**
     * Computes if given time is large enough for requested speed to propagate
     * through predefined trajectory.
     *
     * @param delta to compute for speed on (delta/time) information
     * @param time elapsed for entire move
     * @return true if time >= minimum required period, false otherwise
     */
    private boolean withinSpeedLimit(double delta, long time) {
        return time >= Math.ceil(this.getTimeUnitRatio() * Math.abs(delta * this.trajectory.getMaxSpeed() / super.speed));
    }

    /**
     * Computes if given time is large enough for requested acceleration to propagate
     * through predefined trajectory.
     *
     * @param delta to compute for acceleration on (delta/time) information
     * @param time elapsed for entire move
     * @return true if time >= minimum required period, false otherwise
     */
    private boolean withinAccelerationLimit(double delta, long time) {
        return time >= Math.ceil(this.getTimeUnitRatio() * Math.abs(delta * this.trajectory.getMaxAcceleration() / super.acceleration));
    }

    /**
     * Computes the number of points necessary for executing movement in <i>deltaTime</i> time units
     * according the IWMotionStepper guidelines.
     *
     * @param deltaTime to take movement on
     * @return the number of points necessary for an axis to reach its destination
     */
    private int computePointCount(long deltaTime) {
        long step = super.getTimeInterval();
        int count;

        // Points cover both ends: 60 with step 20 gives 4 points; 50 gives 2 full intervals plus a
        // partial one, so also 4 points.
        if (deltaTime % step == 0) {
            count = (int) (deltaTime / step) + 1;
        } else {
            count = (int) ((deltaTime - deltaTime % step) / step) + 2;
        }

        return count;
    }

    private double getTimeUnitRatio() {
        // Multiplier from the controller time unit to nanoseconds.
        return super.timeUnit.getFactor() / WTimeUnit.ns.getFactor();
    }
}
