package com.belmeza.k2mod;

import java.util.List;

/**
 * Identifies the base, joints and TCP frames from which a controlled serial machine is built.
 */
public interface IWSerialMachineConfig
{
    /**
     * Gets the tcp frame ids
     * @return tcp ids
     */
    List<String> getTcps();

    /**
     * Gets the joint variable ids
     * @return same as above
     */
    List<String> getJointIds();
    
    /**
     * Gets the base object id
     * @return same as above
     */
    String getBaseId();

    /**
     * Gets the machine id.
     * @return same as above
     */
    String getMachineId();
    
    /**
     * Gets the positioning translation tolerance
     * @return translation tolerance
     */
    double getPositioningTTolerance();
    
    /**
     * Get the rotation tolerance
     * @return rotation tolerance
     */
    double getPositioningRTolerance();
}
