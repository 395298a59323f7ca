package com.belmeza.sics4.comunicator;

/**
 * 
 * 
 *         This interface should be implemented by each class that sends
 *         information from the SIEmulator to the SICS server. It should also
 *         take into consideration that the action commands specify the Time
 *         when a command should be executed. Only after all SIE instances it
 *         will pass to the next step.
 */

public interface InformationInterface {

	/**
	 * Get values for frame
	 * @param source
	 * @param conInterface
	 */
	public void getLocationValues(String source, FrameInterface conInterface);

	/**
	 * @param sinkId
	 * @param type
	 * @return
	 */
	public boolean ended(String sinkId, String type);
	
	/**
	 * Check if two frames are on the same place. 
	 * @param id1
	 * @param id2
	 * @return
	 */
	public boolean isPresentAt(String id1, FrameInterface id2);

	/**
	 * The current simulation time, in whatever unit the driver uses.
	 */
	public long getSimulationTime();
}
