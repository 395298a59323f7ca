package com.belmeza.nc.serial;

import com.belmeza.matrix.WHMatrix;
import com.belmeza.nc.IWControlledAxis;
import com.belmeza.nc.IWNCMachine;
import com.belmeza.nc.WNCFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a machine with articulated kinematic chain serial architecture.
 * 
 * The kinematic chain starts at the first axis and ends at the end frame.
 * 
 */
public class WNCSerialMachine implements IWNCMachine {
    /**
     * Homogeneous matrix that describes the machine frame 0 in world coordinates.
     */
    public final WHMatrix baseH = new WHMatrix();
    
    /**
     * Array of axes that describe machine kinematics
     */
    public final List<WNCSerialAxis> axes = new ArrayList<>();
    
    /**
     * Amount of axes in machine
     */
    public int n = 0;
    
    /**
     * The end effector frame
     */
    public final WNCFrame endFrame = new WNCFrame();
    
    /**
     * Last calculated rotation error
     */
    public double rotationError;
    
    /**
     * Last calculated translation error
     */
    public double translationError;
    
    /**
     * Transformation matrix for external movement beyond machine kinematics
     */
    public final WHMatrix externalMatrix = new WHMatrix();
    
    /**
     * Auxiliary matrix for storing additional calculations
     */
    private final WHMatrix endMatrix = new WHMatrix();
    
    /**
     * IK solver attached to machine
     */
    public IWIKSerialSolver solver = null;

    /**
     * Computes absolute frames for all axes and optionally sets end frame
     *
     * @param setAxesExternal   If true, also updates the end frame
     */
    public void dk(boolean setAxesExternal) {
        // Starts from the base frame so each absH is world-referenced: absH(k) = absH(k-1) * H(k).
        WHMatrix Ha = baseH;
        // Walks child links rather than the list, so axes must be linked in order and the list
        // must not be empty.
        WNCSerialAxis axis = axes.get(0);
        while (axis != null) {
            axis.updateH();
            // computes axis absolute transformation matrix
            axis.absH.multiply(Ha, axis.H);
            Ha = axis.absH;
            axis = axis.child;
        }
        if (setAxesExternal) {
            // The end frame is left stale when false; callers that need it must call
            // updateEndFrame themselves.
            updateEndFrame();
        }
    }

    /**
     * Sets current values for all axes in machine
     * 
     * @param values    Value for each axis
     */
    public void setAxesValues(double[] values) {
        // Uses n, not values.length; values must hold at least n entries.
        for (int i = 0; i < n; i++) {
            axes.get(i).x = values[i];
        }
    }
    
    /**
     * Updates NC axes values in internal axes
     */
    public void updateAxes() {
        for (int i = 0; i < n; i++) {
            WNCSerialAxis axis = axes.get(i);
            // Axes with no NC axis keep their internal value.
            if (axis.ncAxis != null) {
                axis.x = axis.ncAxis.getValue();
            }
        }
    }

    /**
     * Sends axes values to the NC
     */
    public void sendAxesData() {
        for (int i = 0; i < n; i++) {
            WNCSerialAxis axis = axes.get(i);
            IWControlledAxis ncAxis = axis.ncAxis;
            if (ncAxis != null) {
                ncAxis.setValue(axis.x);
            }
        }
    }
    

    /**
     * Sets machine external axis movement, expressed in a tranformation matrix
     * 
     * @param H     The external transformation matrix
     */
    public void setExternalAxes(WHMatrix H) {
        externalMatrix.setValues(H);
    }
    
    /**
     * Sets end frame from the last axis absolute matrix combined with the
     * external transformation matrix
     */
    public void updateEndFrame() {
        // Requires n >= 1 and dk to have run, since absH of the last axis is read as is.
        WHMatrix absH = axes.get(n - 1).absH;
        // External matrix is applied after the chain, so it acts in the last axis frame.
        endMatrix.multiply(absH, externalMatrix);
        // sets end frame
        endFrame.fromMatrix(endMatrix);
    }

    @Override
    public Type getType() {
        return Type.SERIAL;
    }
    
    /**
     * Performs IK calculation to determine the machine state (joint values)
     * for the target TCP to reach the desired target position.
     * 
     * @param target                    Desired target independent coordinate
     * @param posErrorMax               Maximum allowed position error
     * @param rotErrorMax               Maximum allowed rotation error
     * @return                          0 if IK is successful, 4 if no solver is attached
     */
    public byte ik(WNCFrame target, double posErrorMax, double rotErrorMax) {
        byte retcode;
        
        if (solver != null) {
            retcode = solver.ik(target, posErrorMax, rotErrorMax);
            
            // A failed solve is retried once from the all-zero joint configuration; the retry
            // result is returned unchanged, so a second failure still reports the solver code.
            if (retcode != IK_SUCCESS) {
                // no solution from initial configuration, choose zero
                for (int i = 0; i < n; i++) {
                    axes.get(i).x = 0.0;
                }
                // absH must be refreshed after zeroing, because the solver reads axis frames
                // before changing anything.
                dk(false);
                return solver.ik(target, posErrorMax, rotErrorMax);
            }
            else
                return IK_SUCCESS;
        }
        
        // No solver attached; axis values are untouched.
        return IK_INVALID_SOLVER;
    }
}
