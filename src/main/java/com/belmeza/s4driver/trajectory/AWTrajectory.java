package com.belmeza.s4driver.trajectory;

/**
 * The trajectory parameter is normalized to interval: {0, 1} and output of the trajectory is
 * also normalized to interval: {0, 1}.
 */

public abstract class AWTrajectory {

  /**
   * @param t - the curve parameter, normalized to interval {0, 1}
   * @return displacement of the trajectory.
   */
  public abstract double getValue(double t);

  /**
   * @param t - the curve parameter, normalized to interval {0, 1}
   * @return speed in the time of t.
   */
  public abstract double getSpeed(double t);

  /**
   * @param t - the curve parameter, normalized to interval {0, 1}
   * @return acceleration in the time of t.
   */
  public abstract double getAcceleration(double t);

  /**
   * @return maximal speed of the trajectory.
   */
  public abstract double getMaxSpeed();

  /**
   * @return maximal acceleration of the trajectory.
   */
  public abstract double getMaxAcceleration();

  /**
   * @return Time when max speed will take place.
   */
  public abstract double getMaxSpeedTime();

  /**
   * @return Time when max acceleration will take place.
   */
  public abstract double getMaxAccelerationTime();

  /**
   * Type tag matching the factory's enum constant for this curve.
   */
  public abstract WTrajectoryType getType();
}
