/*
 * Builds controlled serial machines from configs that name environment objects, and caches them by
 * machine id. getSerialMachine(config) looks up the base and joint variables and adapts them with
 * MachineAdapter. It then attaches a CCD solver and a controller and registers one FrameTcp per
 * configured frame, anchored at the last joint's child. Finally it selects TCP 0, calibrates and
 * stores the machine. dispose disposes every cached machine and empties the cache.
 */
package com.belmeza.k2mod;

import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.nc.serial.WNCSerialMachine;
import com.belmeza.nc.serial.ccd.WCCDCalibrationUtility;
import com.belmeza.nc.serial.ccd.WCCDSolver;
import com.belmeza.nc.serial.controller.WNCSerialController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * <p>Description: Provides controlled serial machines.</p>
 */
public class WKinematicsModule
{
    private WEnvironment environment;
    private HashMap<String, IWK2SerialMachine> serialMachines = new HashMap<String, IWK2SerialMachine>();
    /**
     * Holds the message of the last failed build and is not cleared when a later build succeeds.
     */
    private String errorLog;

    public WKinematicsModule(WEnvironment environment)
    {
        this.environment = environment;
    }

    public void dispose()
    {
        for(IWK2SerialMachine machine : serialMachines.values())
            machine.dispose();
        serialMachines.clear();
    }

    /**
     * Gets a serial machine, creating and caching it on first request.
     * @param config machine configuration
     * @return controlled serial machine
     */
    public IWK2SerialMachine getSerialMachine(IWSerialMachineConfig config)
    {
        // A cached machine is returned as it is, even if this config differs from the one that
        // built it.
        IWK2SerialMachine cs = serialMachines.get(config.getMachineId());
        if(cs != null)
            return(cs);

        final AWRS base = lookupBase(config.getBaseId());
        // Throws IllegalStateException for any unknown joint id before anything is built.
        final List<AWJointVariable> joints = lookupJointVariables(config.getJointIds());

        // With an empty joint list, getTipAxis calls joints.get(-1), which throws
        // IndexOutOfBoundsException.
        final AWRS tip = getTipAxis(joints);

        System.out.println("Adapting machine");
        WNCSerialMachine serialMachine = MachineAdapter.buildMachine(base, joints);
        if(serialMachine == null)
        {
            // Nothing is cached on failure, so the next request for this id tries the build again.
            errorLog = "Error while adapting machine";
            return(null);
        }

        final WCCDSolver ik = new WCCDSolver();
        ik.setMachine(serialMachine);
        // Solver and machine refer to each other: setMachine gives the solver the machine, and the
        // machine stores the solver.
        serialMachine.solver = ik;

        WNCSerialController controller = new WNCSerialController(serialMachine);
        ControlledSerialMachine controlled = new ControlledSerialMachine(controller);

        final List<String> tcps = config.getTcps();
        System.out.println("loading tcps");
        if(tcps != null)
        {
            for(int i=0;i<tcps.size();i++)
            {
                FrameTcp tcp = new FrameTcp();
                // Every TCP is measured against the same tip object, so getMatrix gives each
                // frame's offset from the tip.
                tcp.axis = tip;

                tcp.frame = environment.getFrame(tcps.get(i));
                System.out.println("TCP frame: " + tcp.frame.getId());
                controlled.addTcp(tcp);
            }
        }

        // When no TCPs were configured, useTcp(0) does nothing and the fresh starting matrix stays
        // in use.
        controlled.useTcp(0);

        System.out.println("calibrating..");

        //calibration
        WCCDCalibrationUtility calUtil = new WCCDCalibrationUtility();
        IWTcp tcp0 = controlled.getTcp(0);
        // Calibration uses TCP 0's relative matrix, or a new WHMatrix when there is no TCP, with
        // the config's positioning tolerances; the result is only printed.
        WCCDCalibrationUtility.Result r = calUtil.calibrate(ik, tcp0 == null ? new WHMatrix() : tcp0.getMatrix(),
                config.getPositioningTTolerance(), config.getPositioningRTolerance());

        System.out.println("calibration result - " + r);

        controlled.setRotationTolerance(config.getPositioningRTolerance());
        controlled.setTranslationTolerance(config.getPositioningTTolerance());

        serialMachines.put(config.getMachineId(), controlled);
        return(controlled);
    }

    /**
     * Gets a serial machine, the config must be previously
     * installed by calling {@link #getSerialMachine(IWSerialMachineConfig)}
     * @param machineId machine id
     * @return the configured serial machine or null
     */
    public IWK2SerialMachine getSerialMachine(String machineId)
    {
        return serialMachines.get(machineId);
    }

    public String getErrorLog()
    {
        return errorLog;
    }

    public Set<String> getSerialMachineIds()
    {
        // HashMap.keySet is a live view, so the returned set changes as machines are cached or
        // cleared.
        return serialMachines.keySet();
    }

    private AWRS lookupBase(String baseId)
    {
        return environment.getObject(baseId);
    }

    private AWRS getTipAxis(List<AWJointVariable> joints)
    {
        // The tip is the child object of the last joint in the chain.
        return joints.get(joints.size()-1).getJoint().getChild();
    }

    private List<AWJointVariable> lookupJointVariables(List<String> jointIds)
    {
        List<AWJointVariable> joints = new ArrayList<AWJointVariable>();
        for(int i=0, size = jointIds.size();i<size;i++)
        {
            String id = jointIds.get(i);
            AWJointVariable jv = environment.getJointVariable(id);
            if(jv == null)
                throw new IllegalStateException("Unable to find joint variable: " + id);
            joints.add(jv);
        }
        return(joints);
    }
}
