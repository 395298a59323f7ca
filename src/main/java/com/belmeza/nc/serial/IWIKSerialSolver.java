package com.belmeza.nc.serial;

import com.belmeza.nc.WNCFrame;

import java.util.Properties;

/**
 * Interface for inverse kinematics solvers for serial machines
 * 
 */
public interface IWIKSerialSolver {

    /**
     * Performs IK calculation
     *
     * @param target       Target frame
     * @param posErrorMax  Maximum acceptable position error
     * @param rotErrorMax  Maximum acceptable rotation error
     * @return             0 if IK calculation was successful or an error code otherwise
     */
    byte ik(WNCFrame target, double posErrorMax, double rotErrorMax);
    
    /**
     * Sets serial machine to be processed by solver calculations
     * 
     * @param machine   The serial machine
     */
    void setMachine(WNCSerialMachine machine);

    /**
     * Configures solver
     * 
     * @param settings  The settings as a properties object
     */
    void configure(Properties settings);
}
