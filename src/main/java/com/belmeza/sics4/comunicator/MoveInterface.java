package com.belmeza.sics4.comunicator;

/**
 * 
 * 
 *         Interface to allow access for information in the command classes.
 */
public interface MoveInterface {
	/**
	 * Return the source Frame name.
	 * 
	 * @return
	 */
	public String getEntityId();

	/**
	 * Return the speed.
	 * 
	 * @return
	 */
	public double getSpeed();

	/**
	 * Return true/false if the max speed.
	 * 
	 * @return
	 */
	public boolean useMaxSpeed();

	/**
	 * Return true if a command has the max acceleration.
	 * 
	 * @return
	 */
	public boolean useMaxAcceleration();

	/**
	 * Return the acceleration.
	 * 
	 * @return
	 */
	public double getAcceleration();



	/**
	 * Called by the receiver when the motion it started has finished.
	 */
	public void notifyMotionEnded();

}
