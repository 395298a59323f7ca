package com.belmeza.sics4.comunicator;

/**
 * A move that follows the given frames in order with the given motion type.
 */
public interface MoveAlongInterface extends MoveInterface {
	
	
	/**
	 * The type of motion wanted.
	 * @return
	 */
	public MotionType getMotionType();
	
	
	/**
	 * The path to go along.
	 * @return
	 */
	public FrameInterface[] getPath();

	

}
