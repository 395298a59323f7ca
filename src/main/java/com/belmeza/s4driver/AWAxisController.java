package com.belmeza.s4driver;

import com.belmeza.core.AWJointVariable;
import com.belmeza.s4driver.trajectory.AWTrajectory;
import com.belmeza.s4driver.trajectory.WTrajectoryFactory;
import com.belmeza.s4driver.trajectory.WTrajectoryType;
import com.belmeza.units.WTimeUnit;

/**
 * This is the abstract motion manager for joints.
 * <p>
 * It controls the motion of a single axis of an articulated robot. It can be
 * programmed to move the controlled joint using time as a variable or by
 * imposing a trajectory method.
 *
 */
public abstract class AWAxisController
{
    // Fields

    protected AWJointVariable variable;

    /**
     * Every controller starts with a trapezoidal trajectory until setTrajectoryType is called.
     */
    protected AWTrajectory trajectory
        = WTrajectoryFactory.getTrajectory(WTrajectoryType.TRAPEZOIDAL);
    protected double speed = 1.0;
    protected double acceleration = 1.0;
    protected boolean allowKinematicLimitsOverflow = false;
    protected boolean allowTravelLimitsOverflow = false;
    protected WTimeUnit timeUnit = WTimeUnit.s;
    // error management
    private WControllerErrorCode errorCode = WControllerErrorCode.NONE;
    // time parameters

    public static final long DEFAULT_TIME_INTERVAL = 20000000l;
    private long timeInterval = DEFAULT_TIME_INTERVAL;

    /**
     * Sets the trajectory generation method for this axis controller. See
     * {@link WTrajectoryType} for possible values.
     * <p>
     * @param type The trajectory type
     */
    public void setTrajectoryType(WTrajectoryType type)
    {
        trajectory = WTrajectoryFactory.getTrajectory(type);
    }

    /**
     * Returns the trajectory generation method for this axis controller.
     * <p>
     * @return The trajectory type
     */
    public WTrajectoryType getTrajectoryType()
    {
        return trajectory.getType();
    }

    /**
     * Assigns the axis to be controlled.
     *
     * @param variable The joint variable to be controlled.
     * @return true if the operation has been completed successfully.
     */
    public final boolean setControlledAxis(AWJointVariable variable)
    {
        // The axis can be assigned only once; a second call fails with INVALID_AXIS and keeps the
        // first axis.
        if (this.variable == null)
        {
            // The axis stays assigned even if the limit checks below fail.
            this.variable = variable;

            // Loads the joint's speed and acceleration limits as the current values; a
            // non-positive limit fails and leaves that value unchanged.
            if (!useMaxSpeed() || !useMaxAcceleration())
            {
                // error code already set by used methods
                return false;
            }

            return true;
        }
        else
        {
            errorCode = WControllerErrorCode.INVALID_AXIS;
            return false;
        }
    }

    /**
     * Returns the axis currently controlled.
     *
     * @return the axis currently controlled.
     */
    public final AWJointVariable getControlledAxis()
    {
        return this.variable;
    }

    /**
     * Returns the error code. When operations return <code>false</code>,
     * this method can be used to retrieve details on the error.
     *
     * @return The error code.
     * @see WControllerErrorCode
     */
    public final WControllerErrorCode getErrorCode()
    {
        return this.errorCode;
    }

    /**
     * Resets the error code to {@link WControllerErrorCode#NONE}.
     */
    public final void resetErrorState()
    {
        this.errorCode = WControllerErrorCode.NONE;
    }

    /**
     * Sets the error code. Useful for derived classes.
     *
     * @param errorCode The new error code.
     */
    protected final void setErrorCode(WControllerErrorCode errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * Allows or disallows the axis controller to set parameters out of the
     * kinematic limits of the joint. The default value is <code>false</code>.
     *
     * @param allow The new policy value.
     */
    public void setAllowKinematicLimitsOverflow(boolean allow)
    {
        this.allowKinematicLimitsOverflow = allow;
    }

    /**
     * Returns the policy on the kinematic limits.
     *
     * @return true if the controller is programmed to work out of the kinematics
     * limits.
     */
    public boolean allowsKinematicLimitsOverflow()
    {
        return this.allowKinematicLimitsOverflow;
    }

    /**
     * Allows or disallows axis variable values which are out of the travel
     * limits of the joint.
     *
     * @param allow The new policy value (default is false).
     */
    public void setAllowTravelLimitsOverflow(boolean allow)
    {
        this.allowTravelLimitsOverflow = allow;
    }

    /**
     * Returns the policy on excessive axis variable values.
     *
     * @return true if the controller is programmed to work out of the travel
     * limits.
     */
    public boolean allowsTravelLimitsOverflow()
    {
        return this.allowTravelLimitsOverflow;
    }

    /**
     * Sets the speed of this controller to the speed limit of the controlled
     * joint.
     *
     * @return true if no error occurs
     */
    public boolean useMaxSpeed()
    {
        // Fails with INVALID_AXIS before any axis is assigned, and with INVALID_SPEED_VALUE when
        // the joint limit is not positive.
        if (this.variable != null)
        {
            if (this.variable.speedLimit > 0.0)
            {
                this.speed = this.variable.speedLimit;
                return true;
            }

            this.errorCode = WControllerErrorCode.INVALID_SPEED_VALUE;
            return false;
        }

        this.errorCode = WControllerErrorCode.INVALID_AXIS;
        return false;
    }

    /**
     * Sets the acceleration of this controller to the acceleration limit of
     * the controlled joint.
     *
     * @return true if no error occurs
     */
    public boolean useMaxAcceleration()
    {
        // Same rules as useMaxSpeed, applied to the joint acceleration limit.
        if (this.variable != null)
        {
            if (this.variable.accelerationLimit > 0.0)
            {
                this.acceleration = this.variable.accelerationLimit;
                return true;
            }

            this.errorCode = WControllerErrorCode.INVALID_ACCELERATION_VALUE;
            return false;
        }

        this.errorCode = WControllerErrorCode.INVALID_AXIS;
        return false;
    }

    /**
     * Sets the time unit of this joint motion controller.
     *
     * @param unit the new time unit.
     */
    public void setTimeUnit(WTimeUnit unit)
    {
        this.timeUnit = unit;
    }

    /**
     * Sets the acceleration value for this joint motion controller.
     *
     * @param acceleration the new acceleration, must be greater than 0
     *
     * @return true if no error occurs.
     */
    public boolean setAcceleration(double acceleration)
    {
        // Zero or negative values are refused and the previous acceleration kept.
        if (acceleration > 0.0)
        {
            this.acceleration = acceleration;
            return true;
        }

        this.errorCode = WControllerErrorCode.INVALID_ACCELERATION_VALUE;
        return false;
    }

    /**
     * Returns this joint motion controller acceleration value.
     *
     * @return the value of the acceleration.
     */
    public double getAcceleration()
    {
        return this.acceleration;
    }

    /**
     * Sets the speed value for this joint motion controller.
     *
     * @param speed the new speed, must be greater than 0
     *
     * @return true if no error occurs.
     */
    public boolean setSpeed(double speed)
    {
        // Zero or negative values are refused and the previous speed kept.
        if (speed > 0.0)
        {
            this.speed = speed;
            return true;
        }

        this.errorCode = WControllerErrorCode.INVALID_SPEED_VALUE;
        return false;
    }

    /**
     * Returns this joint motion controller speed value.
     *
     * @return the value of the speed.
     */
    public double getSpeed()
    {
        return this.speed;
    }

    /**
     * Sets the interval in which time is incremented or decremented when
     * calling <code>timeUp()</code> and <code>timeDown()</code>.
     *
     * @param interval the new time interval, must be greater than 0
     * @return true if no error occurs.
     * @see #timeUp()
     * @see #timeDown()
     */
    public final boolean setTimeInterval(long interval)
    {
        // Zero or negative intervals are refused and recorded as INVALID_TIME_INTERVAL.
        if (interval > 0l)
        {
            timeInterval = interval;
            return true;
        }

        this.errorCode = WControllerErrorCode.INVALID_TIME_INTERVAL;
        return false;
    }

    /**
     * Returns the interval in which time is incremented or decremented when
     * calling <code>timeUp()</code> and <code>timeDown()</code>.
     *
     * @return the time interval
     * @see #setTimeInterval(long)
     */
    public final long getTimeInterval()
    {
        return timeInterval;
    }

    /**
     * Sets the axis to the specified value. This methods overrides any
     * travel limit policy. Just the associated <code>AWJointVariable</code> is
     * modified.
     *
     * @param value The new value.
     *
     * @return true if no error occurs.
     * @see AWJointVariable
     */
    public boolean set(double value)
    {
        // Writes the value straight to the joint whatever the travel limit policy; it fails only
        // when no axis is assigned.
        if (this.variable != null)
        {
            if (!this.allowTravelLimitsOverflow)
            {
                // no return: the value is set as requested
            }

            this.variable.setValue(value);
            return true;
        }

        this.errorCode = WControllerErrorCode.INVALID_AXIS;
        return false;
    }

    /**
     * Checks if the specified value overflows the travel limits.
     *
     * @param value The value to be checked.
     *
     * @return {@link WControllerErrorCode#NONE} if no overflow is detected,
     * the lower or upper limit overflow code otherwise.
     */
    protected WControllerErrorCode checkValue(double value)
    {
        // Requires an assigned axis. The lower limit is checked first, and each limit counts only
        // when its use flag is set.
        if (variable.useLowerLimit && value < variable.lowerLimit)
        {
            return WControllerErrorCode.LOWER_LIMIT_OVERFLOW;
        }
        else if (variable.useUpperLimit && value > variable.upperLimit)
        {
            return WControllerErrorCode.UPPER_LIMIT_OVERFLOW;
        }

        return WControllerErrorCode.NONE;
    }
    // ABSTRACT METHODS

    /**
     * Moves the axis by the requested distance from its current position.
     *
     * @param distance the distance from current position.
     *
     * @return true if the move operation is successful.
     * @see #move(double, long)
     * @see #moveAbs(double)
     * @see #moveAbs(double, long)
     */
    public abstract boolean move(double distance);

    /**
     * Moves the axis to the requested value.
     *
     * @param value the reference axis value.
     *
     * @return true if the move operation is successful.
     * @see #moveAbs(double, long)
     * @see #move(double)
     * @see #move(double, long)
     *
     */
    public abstract boolean moveAbs(double value);

    /**
     * Moves the axis by the requested distance from its current position,
     * within the specified time.
     *
     * @param distance the distance from current position.
     *
     * @param time is the time within which the distance must be covered.
     *
     * @return true if the move operation is successful.
     * @see #moveAbs(double, long)
     * @see #move(double)
     * @see #moveAbs(double)
     *
     */
    public abstract boolean move(double distance, long time);

    /**
     * Moves the axis to the requested value, within the specified time.
     *
     * @param value the reference axis position.
     * @param time is the time within which the distance must be covered.
     *
     * @return true if the move operation is successful.
     * @see #moveAbs(double)
     * @see #move(double, long)
     */
    public abstract boolean moveAbs(double value, long time);

    /**
     * Increments the current time of this controller.
     *
     * @return <code>true</code> if the time has been incremented.
     * @see #timeDown()
     */
    public abstract boolean timeUp();

    /**
     * Decrements the current time of this controller.
     *
     * @return <code>true</code> if the time has been decremented.
     * @see #timeUp()
     */
    public abstract boolean timeDown();

    /**
     * Returns the real time of this controller.
     *
     * @return The time value
     */
    public abstract long getRealTime();

    /**
     * Returns the simulated time of this controller.
     * @return The time value
     */
    public abstract long getSimulatedTime();

}
