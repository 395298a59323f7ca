/*
 * Drives a serial machine through a controller, relative to a selected TCP. Each motion and
 * reachability call passes the current tcpMatrix, which useTcp refreshes from a FrameTcp
 * registered earlier. TCPs are registered with addTcp and addressed later by the index it returns.
 * After dispose the motion and TCP methods throw IllegalAccessError, and dispose drops the
 * controller, the TCP list and the matrix.
 */
package com.belmeza.k2mod;

import com.belmeza.kinterpolation.path.WPath;
import com.belmeza.kinterpolation.path.WPathPoint;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.nc.IWNCMachine;
import com.belmeza.nc.serial.controller.WNCSerialController;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: Control logic for a serial machine.</p>
 */
class ControlledSerialMachine implements IWK2SerialMachine
{

    private WNCSerialController controller;
    private WHMatrix tcpMatrix;
    /**
     * The position in this list is the TCP id that addTcp hands out.
     */
    private List<FrameTcp> tcps = new ArrayList<FrameTcp>();
    
    private boolean disposed = false;
    /**
     * These two tolerances are only stored and returned here; the motion calls use the tolerances
     * carried by each path point.
     */
    private double translationTolerance = 1.0e-1;
    private double rotationTolerance = 1.0e-4;

    public ControlledSerialMachine(WNCSerialController controller)
    {
        // Starts as a new matrix so that calls made before any useTcp still have a matrix to pass.
        tcpMatrix = new WHMatrix();
        if(controller == null)
            throw new IllegalArgumentException("Cannot control machine: null controller");
        this.controller = controller;
    }

    public boolean move(WPath path)
    {
        if(disposed)throw new IllegalAccessError("Disposed machine");
        controller.move(tcpMatrix, path);
        return(true);
    }
    public void useTcp(int tcpId)
    {
        if(disposed)throw new IllegalAccessError("Disposed machine");
        // An id at or past the list size is ignored, and the previous TCP matrix stays in use.
        if(tcpId < tcps.size())
        {
            // The matrix returned is the FrameTcp's own reused field, so any later getMatrix call
            // on that TCP updates tcpMatrix in place.
            tcpMatrix = tcps.get(tcpId).getMatrix();
            // The selected TCP matrix is also handed to the machine as its external axes.
            controller.machine.setExternalAxes(tcpMatrix);
        }

    }
    public int addTcp(FrameTcp tcp)
    {
        if(disposed)throw new IllegalAccessError("Disposed machine");
        // Ids are given in insertion order starting at 0, and adding the same TCP twice gives it
        // two ids.
        int index = tcps.size();
        tcps.add(tcp);
        return(index);
    }
    
    public IWTcp getTcp(int tcpId)
    {
        if(disposed)throw new IllegalAccessError("Disposed machine");
        if(tcpId < tcps.size())
            return(tcps.get(tcpId));
        else
            return(null);
    }

    public boolean move(WPathPoint pathPoint, double maxSpeed)
    {
        if(disposed)throw new IllegalAccessError("Disposed machine");
        // The result is true only when the controller returns IK_SUCCESS; every other code gives
        // false.
        return controller.move(tcpMatrix, pathPoint.frame, pathPoint.translationTolerance,
                pathPoint.rotationTolerance, maxSpeed) == IWNCMachine.IK_SUCCESS;
    }

    public boolean ik(WPathPoint pathPoint)
    {
        if(disposed)throw new IllegalAccessError("Disposed machine");
        byte errorCode = controller.calcIk(tcpMatrix, pathPoint.frame, pathPoint.translationTolerance,
                pathPoint.rotationTolerance);
        // Unlike isReachable, ik sends the axes data after solving, even when the solve failed.
        controller.sendAxesData();
        return(errorCode == IWNCMachine.IK_SUCCESS);
    }

    public boolean moveSlew(WPathPoint pathPoint)
    {
        if(disposed)throw new IllegalAccessError("Disposed machine");
        return controller.move(tcpMatrix, pathPoint.frame, pathPoint.translationTolerance,
                pathPoint.rotationTolerance) == IWNCMachine.IK_SUCCESS;
    }

    public boolean isReachable(WPathPoint pathPoint)
    {
        if(disposed)throw new IllegalAccessError("Disposed machine");
        return controller.calcIk(tcpMatrix, pathPoint.frame, pathPoint.translationTolerance,
                pathPoint.rotationTolerance) == IWNCMachine.IK_SUCCESS;
    }
    
    public void dispose()
    {
        // The flag is set first so that later calls are rejected once the references below are
        // gone.
        disposed = true;
        controller = null;
        tcps.clear();
        tcps = null;
        tcpMatrix = null;
    }

    public void getCurrentTcpPosition(WHMatrix p)
    {
        // Reads the controller's end frame into p; this method has no disposed check.
        controller.readEndFrame(p);
    }
    
    public double getTranslationTolerance()
    {
        return translationTolerance;
    }

    public void setTranslationTolerance(double translationTolerance)
    {
        this.translationTolerance = translationTolerance;
    }

    public double getRotationTolerance()
    {
        return rotationTolerance;
    }

    public void setRotationTolerance(double rotationTolerance)
    {
        this.rotationTolerance = rotationTolerance;
    }

    public boolean timeTick(double cycleTime)
    {
        // Advances the controller by cycleTime and passes its result through.
        return(controller.timeSignal(cycleTime));
    }
}
