package com.belmeza.sics4.comunicator;

/**
 * 
 *         Interface to allow access for information in the moveTo command classes.
 */
public interface MoveLocationInterface extends MoveInterface {

	/**
	 * Return the destination Frame.
	 * 
	 * @return
	 */
	public FrameInterface getLocation();

	/**
	 * The type of motion wanted.
	 * 
	 * @return
	 */
	public MotionType getMotionType();

}
