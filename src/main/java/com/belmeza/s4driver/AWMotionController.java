package com.belmeza.s4driver;

import com.belmeza.matrix.WHMatrix;
import com.belmeza.units.WTimeUnit;

/**
 * This class provides support for robotic motion controllers. It moves the
 * controlled subject through a sequence of target frames.
 *
 */
public class AWMotionController
{

    // robot vectors
    protected final IWControllable subject;
    /**
     * Precomputed frames that timeUp and timeDown step through; it must be set before either is
     * called.
     */
    protected WHMatrix[] targets = null;
    protected int i;
    protected WHMatrix transform = new WHMatrix();
    // error management
    private WMotionErrorCode errorCode = WMotionErrorCode.NONE;
    protected double speed = 1.0;
    protected double acceleration = 1.0;
    protected double rotSpeed = 1000.0;
    protected double rotAcceleration = 1000.0;
    private long timeInterval = DEFAULT_TIME_INTERVAL;
    public static final long DEFAULT_TIME_INTERVAL = 20000000l;
    protected WTimeUnit timeUnit = WTimeUnit.s;

    /**
     * The constructor
     *
     * @param subject subject
     */
    public AWMotionController(IWControllable subject)
    {
        this.subject = subject;
    }

    /**
     * Increments the position index and gets the related robot position as
     * current.
     *
     * @return <code>false</code> when end of movement is reached.
     */
    public boolean timeUp()
    {
        // Moves to the next frame and returns whether more frames remain; at the last frame it
        // does nothing and returns false.
        if (this.i + 1 < this.targets.length)
        {

            WHMatrix target = this.targets[++this.i];
            this.subject.move(target, true);

            return this.i + 1 < this.targets.length;
        }
        return false;
    }

    /**
     * Decrements the position index and gets the related robot position as
     * current.
     *
     * @return <code>false</code> when start of movement is reached.
     */
    public boolean timeDown()
    {
        // Steps back no further than index 0, the first frame.
        if (this.i > 0)
        {
            WHMatrix target = this.targets[--this.i];
            this.subject.move(target, true);

            return this.i > 0;
        }
        return false;
    }

    /**
     * Sets the error code. Useful for derived classes.
     *
     * @param errorCode The new error code.
     */
    protected final void setErrorCode(WMotionErrorCode errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * Returns the error code. When operations fail, this method can be used
     * to retrieve details on the error.
     *
     * @return {@link WMotionErrorCode#NONE} if no error has been detected.
     * @see WMotionErrorCode
     */
    public final WMotionErrorCode getErrorCode()
    {
        return this.errorCode;
    }

    /**
     * Sets the transform.
     *
     * @param transform The new transform.
     */
    public void setTransform(WHMatrix transform)
    {
        // Copies into the held matrix, so later changes to the argument do not affect this
        // controller.
        this.transform.setValues(transform);
    }

    /**
     * Returns the robot transform.
     *
     * @return The robot transform.
     */
    public WHMatrix getTransform()
    {
        // Returns the held matrix itself, so changes by the caller change this controller's
        // transform.
        return this.transform;
    }

    /**
     * Sets the speed value for this controller, without any unit check.
     *
     * @param speed the value to be set
     */
    public void setSpeed(double speed)
    {
        this.speed = speed;
    }

    /**
     * Sets the acceleration value for this controller, without any unit check.
     *
     * @param acceleration the value to be set
     */
    public void setAcceleration(double acceleration)
    {
        this.acceleration = acceleration;
    }

    /**
     * Sets the rotational speed value for this controller, without any unit
     * check.
     *
     * @param speed the value to be set
     */
    public void setRotationalSpeed(double speed)
    {
        this.rotSpeed = speed;
    }

    /**
     * Sets the rotational acceleration value for this controller, without any
     * unit check.
     *
     * @param acceleration the value to be set
     */
    public void setRotationalAcceleration(double acceleration)
    {
        this.rotAcceleration = acceleration;
    }

    /**
     * Returns the speed value for this controller, without any unit check.
     *
     * @return the current speed
     */
    public double getSpeed()
    {
        return this.speed;
    }

    /**
     * Returns the acceleration value for this controller, without any unit
     * check.
     *
     * @return the current acceleration
     */
    public double getAcceleration()
    {
        return this.acceleration;
    }

    /**
     * Returns the rotational speed value for this controller, without any unit
     * check.
     *
     * @return the current rotational speed
     */
    public double getRotationalSpeed()
    {
        return this.rotSpeed;
    }

    /**
     * Returns the rotational acceleration value for this controller, without
     * any unit check.
     *
     * @return the current rotational acceleration
     */
    public double getRotationalAcceleration()
    {
        return this.rotAcceleration;
    }

    /**
     * Returns the time interval of this controller.
     *
     * @return the time interval
     * @see AWMotionController#setTimeInterval(long)
     */
    public final long getTimeInterval()
    {
        return timeInterval;
    }

    /**
     * Sets the time interval of this controller. Values not greater than 0
     * are ignored.
     *
     * @param interval the new time interval
     */
    public final void setTimeInterval(long interval)
    {
        // Zero or negative intervals are ignored silently and no error code is set.
        if (interval > 0l)
        {
            timeInterval = interval;
        }
    }

}
