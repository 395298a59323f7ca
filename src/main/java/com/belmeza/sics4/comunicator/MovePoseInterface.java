package com.belmeza.sics4.comunicator;

/**
 * 
 * 
 *         Interface to allow access for information in the MovePoseCommand 
 *         command classes.
 */
public interface MovePoseInterface extends MoveInterface {

	/**
	 * Return the pose array.
	 * 
	 * @return
	 */
	public Double[] getPose();
	
	
	/**
	 * How the move to the pose is carried out.
	 */
	public MotionType getMotionType();


	


}
