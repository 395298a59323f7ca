package com.belmeza.sics4.comunicator;

/**
 * 
 * 
 *         This interface should be implemented by each class that sends
 *         information from the SICS server to the SIEmulator. It should also
 *         take into consideration that the action commands specify the Time
 *         when a command should be executed. Only after all SIE instances it
 *         will pass to the next step.
 */
public interface CommandInterface {

	/**
	 * Move value.
	 * 
	 * @param command
	 *            the command
	 * @return
	 */
	public IWMotionStepper moveValue(MoveValueInterface command);

	/**
	 * @param command
	 */
	public void moveToPose(MovePoseInterface command);

	/**
	 * @param command
	 * @return
	 */
	public IWMotionStepper moveToLocation(MoveLocationInterface command);

	/**
	 * @param command
	 * @return
	 */
	public IWMotionStepper moveAlong(MoveAlongInterface command);

	/**
	 * Modify a Frame property.
	 * 
	 * @param entityName
	 * @param frameName
	 * @param inter
	 */
	public void modify(String entityName, String frameName, FrameInterface inter);

	/**
	 * Download a Simulation plugin.
	 * 
	 * @param url
	 * @param method
	 */
	public void load(String url, String method);

	/**
	 * Dettach a device from a FDT
	 * 
	 * @param entityId
	 * @param deviceId
	 */
	public void detach(String entityId, String deviceId);

	/**
	 * Dettach a device from all FDTs
	 * 
	 * @param deviceId
	 */
	public void detachAll(String deviceId);

	/**
	 * Delete a Frame
	 * 
	 * @param entityId
	 */
	public void delete(String entityId);

	/**
	 * Create a new Frame
	 * 
	 * @param entityId
	 * @param entityType
	 * @param inter
	 */
	public void create(String entityId, String entityType, FrameInterface inter);
	
	/**
	 * Attach a device to the FDT
	 * 
	 * @param entityId
	 * @param deviceId
	 */
	public void attach (String entityId, String deviceId);
	
}
