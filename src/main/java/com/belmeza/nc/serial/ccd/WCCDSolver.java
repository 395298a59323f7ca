package com.belmeza.nc.serial.ccd;

import com.belmeza.matrix.W3Vector;
import com.belmeza.nc.AWNCAxis;
import com.belmeza.nc.IWControlledAxis;
import com.belmeza.nc.IWNCMachine;
import com.belmeza.nc.WNCFrame;
import com.belmeza.nc.serial.IWIKSerialSolver;
import com.belmeza.nc.serial.WNCSerialAxis;
import com.belmeza.nc.serial.WNCSerialMachine;

import java.util.Properties;

/**
 * CCD algorithm-based Inverse Kinematics solver for serial machines
 * 
 */
public class WCCDSolver implements IWIKSerialSolver {

    public enum CalibrationResult {
        SUCCESS,
        TOLERANCE_FAIL
    }    
    
    /**
     * Machine to be solved by this IK solver
     */
    public WNCSerialMachine machine;

    /**
     * Relaxation parameter weighting the position term in rotative joints
     */
    public double alfa;

    /**
     * Computed iterations
     */
    public int iterations;
    
    /**
     * The number iterations that will cause IK to stop even if above tolerance
     */
    public int MAX_ITERATIONS = 1000;
    
    /**
     * Auxiliary variables to improve performance
     */
    private final W3Vector worldOrigin = new W3Vector();
    private final W3Vector worldVersor = new W3Vector();
    private final W3Vector Psi = new W3Vector();
    private final W3Vector Psn = new W3Vector();
    private final W3Vector Grad = new W3Vector();
    private final W3Vector auxVector = new W3Vector();    
    
    @Override
    public void setMachine(WNCSerialMachine machine) {
        this.machine = machine;
    }

    @Override
    public void configure(Properties settings) {
    }

    /**
     * Attempts to compute the best joint configuration for a given target position
     * 
     * @param target                             The target position
     * @param translationTolerance               Acceptable position error
     * @param orientationTolerance               Acceptable rotation error
     * @return                                   0 if solved, 1 if the maximum number of iterations was reached
     */
    @Override
    public byte ik(WNCFrame target, double translationTolerance, double orientationTolerance) {
 
        double
            sinAngle,
            cosAngle,
            angle,
            aNormDef,
            nB,
            val;

        // The end frame is recomputed from current absH, which must already reflect the current
        // joint values.
        machine.updateEndFrame();
        double rt = machine.endFrame.getOrientationError(target);
        double rp = machine.endFrame.getTranslationError(target);
        
        iterations = 0;
        
        boolean compute = false;
        
        // CCD sweeps from the last axis back toward the base via parent links.
        WNCSerialAxis axis = machine.axes.get(machine.n - 1);
        while ((rt > orientationTolerance) || (rp > translationTolerance)) {
            if (iterations >= MAX_ITERATIONS) {
                break;
            }
            // During the first sweep the end frame is not updated per joint; only after the first
            // full dk are incremental updates switched on.
            while (axis != null) {
                // computes support values
                worldOrigin.transform(axis.absH, axis.axisOrigin);
                worldVersor.rotate(axis.absH, axis.axisVersor);
                Psi.diff(target.origin, worldOrigin);
                Psn.diff(machine.endFrame.origin, worldOrigin);

                // acts according to axis type
                switch (axis.type) {
                case AWNCAxis.ROTATIONAL: // rotative
                    double PsiMod2, PsnMod2;
                    double Psi_Psn, nx_nxef, ny_nyef, nz_nzef;
                    double C, T;

                    PsiMod2 = Psi.getNorm2();
                    PsnMod2 = Psn.getNorm2();

                    // Position weight grows from alfa to 2*alfa as the two radii become equal; it
                    // is undefined if both radii are zero.
                    aNormDef = alfa * (1.0 + Math.sqrt(Math.min(PsiMod2, PsnMod2) / Math.max(PsiMod2, PsnMod2)));

                    // compute C variable
                    Psi_Psn = aNormDef * Psi.scalar(worldVersor) * Psn.scalar(worldVersor);
                    nx_nxef = target.nx.scalar(worldVersor) * machine.endFrame.nx.scalar(worldVersor);
                    ny_nyef = target.ny.scalar(worldVersor) * machine.endFrame.ny.scalar(worldVersor);
                    nz_nzef = target.nz.scalar(worldVersor) * machine.endFrame.nz.scalar(worldVersor);
                    // C, T and the gradient projection give the objective C + (T - C)cos(q) + G
                    // sin(q) for a rotation q about the joint axis.
                    C = Psi_Psn + nx_nxef + ny_nyef + nz_nzef;

                    // compute T variable
                    Psi_Psn = aNormDef * Psi.scalar(Psn);
                    nx_nxef = target.nx.scalar(machine.endFrame.nx);
                    ny_nyef = target.ny.scalar(machine.endFrame.ny);
                    nz_nzef = target.nz.scalar(machine.endFrame.nz);
                    T = Psi_Psn + nx_nxef + ny_nyef + nz_nzef;

                    // compute partial
                    Grad.cross(Psn, Psi);
                    Grad.multiply(aNormDef);

                    auxVector.cross(machine.endFrame.nx, target.nx);
                    Grad.sum(auxVector);

                    auxVector.cross(machine.endFrame.ny, target.ny);
                    Grad.sum(auxVector);

                    auxVector.cross(machine.endFrame.nz, target.nz);
                    Grad.sum(auxVector);    

                    // The returned value is an offset, already clamped to the NC axis bounds.
                    angle = computeRevoluteAngle(axis, C, T, worldVersor.scalar(Grad));
                    axis.x += angle;
                    
                    // update end frame if needed
                    if (compute) {
                        sinAngle = Math.sin(angle);
                        cosAngle = Math.cos(angle);
                                
                        // update end frame origin point
                        rotateVector(sinAngle, cosAngle, worldVersor, Psn, auxVector);
                        // The new end origin is the joint origin plus the rotated lever arm Psn.
                        machine.endFrame.origin.sum(worldOrigin, auxVector);

                        // update end frame direction versors
                        rotateVector(sinAngle, cosAngle, worldVersor, machine.endFrame.nx, auxVector);
                        machine.endFrame.nx.setValues(auxVector);
                        
                        rotateVector(sinAngle, cosAngle, worldVersor, machine.endFrame.ny, auxVector);
                        machine.endFrame.ny.setValues(auxVector);
                        
                        rotateVector(sinAngle, cosAngle, worldVersor, machine.endFrame.nz, auxVector);
                        machine.endFrame.nz.setValues(auxVector);
                    }
                    
                    break;

                case AWNCAxis.TRANSLATIONAL: // prismatic

                    // solve backtrack residues
                    auxVector.diff(Psi, Psn);

                    // compute offset
                    val = auxVector.scalar(worldVersor);

                    // compute next absolute position
                    nB = axis.x + val;
                    // Prismatic and revolute joints require a non-null NC axis here, since bounds
                    // are read without a check.
                    IWControlledAxis ncAxis = axis.ncAxis;

                    // analyze lower bounds, then upper bounds
                    if (ncAxis.isMinBounded() && nB < ncAxis.getMin()) {
                        // modify offset
                        val = ncAxis.getMin() - axis.x;
                    } else if (ncAxis.isMaxBounded() && nB > ncAxis.getMax()) {
                        // modify offset
                        val = ncAxis.getMax() - axis.x;
                    }

                    axis.x = axis.x + val;

                    if (compute) {
                        // update end frame position
                        machine.endFrame.origin.x = worldOrigin.x + Psn.x + val * worldVersor.x;
                        machine.endFrame.origin.y = worldOrigin.y + Psn.y + val * worldVersor.y;
                        machine.endFrame.origin.z = worldOrigin.z + Psn.z + val * worldVersor.z;

                        // orientation does not change for a prismatic transformation
                    }
                    break;

                default:
                    break;
                }
                axis = axis.parent;
            }

            // A full forward pass corrects drift from the per-joint incremental end-frame updates.
            machine.dk(false);
            if (!compute) {
                machine.updateEndFrame();
                compute = true;
            }

            rt = machine.endFrame.getOrientationError(target);
            rp = machine.endFrame.getTranslationError(target);
            iterations++;
            axis = machine.axes.get(machine.n - 1);
        }

        machine.rotationError = rt;
        machine.translationError = rp;

        // A solve that reaches tolerance exactly on the last iteration still returns 1.
        if (iterations == MAX_ITERATIONS) {
            return IWNCMachine.IK_UNREACHABLE_ERROR;
        }
        else {
            return IWNCMachine.IK_SUCCESS;
        }
    }
    
    /**
     * In revolute joints, computes the angle offset to apply to the axis.
     *      1. Compute the candidate absolute angle from the current value.
     *      2. If it is below the minimum bound, add 2*PI to it; if it is
     *         above the maximum bound, subtract 2*PI from it.
     *      3. If the shifted value is within bounds, use it.
     *      4. Otherwise, evaluate the objective at the max and min bounds
     *         and use the bound with the greater value.
     * 
     * @param axis      The revolute axis
     * @param yrb       Constant term of the objective
     * @param xrc       Cosine term of the objective
     * @param tgb       Sine term of the objective
     * @return          The offset to add to the axis value
     */
    private double computeRevoluteAngle(WNCSerialAxis axis, double yrb, double xrc, double tgb) {
        double cnd, tx;
        IWControlledAxis ncAxis;
        
        // find new contition...
        if (tgb == 0.0) {
            // With no sine term, the optimum is 0 or PI depending on the sign of the cosine
            // coefficient.
            cnd = axis.x + (((xrc - yrb) < 0.0) ? Math.PI : 0.0);
        } 
        else if ((xrc - yrb) == 0.0) {
            cnd = axis.x + ((tgb > 0.0) ? (Math.PI / 2.0) : -(Math.PI / 2.0));
        } 
        else {
            // Of the two stationary points tx and tx plus or minus PI, the one where the second
            // derivative is negative is the maximum.
            tx = Math.atan(tgb / (xrc - yrb));
            if (- (xrc - yrb) * Math.cos(tx) - (tgb * Math.sin(tx)) < 0.0) {
                cnd = axis.x + tx;
            }                
            else if (tx < 0.0) {
                cnd = axis.x + (tx + Math.PI);
            }
            else {
                cnd = axis.x + (tx - Math.PI);
            }
        }

        // test if new condition is acceptable
        ncAxis = axis.ncAxis;
        boolean analyze = false;
        // A single shift of 2*PI is tried; bounds narrower than that can still reject both.
        if (ncAxis.isMinBounded() && (cnd < ncAxis.getMin())) {
            // try raise positive
            cnd += 2.0 * Math.PI;
            // getMax is read even if the axis is not max-bounded, so an unbounded limit must
            // compare as permissive.
            if ((cnd < ncAxis.getMin()) || (cnd > ncAxis.getMax())) {
                analyze = true;
            }
            else {
                // condition is ok. 
                return cnd - axis.x;
            }
        }
        else if (ncAxis.isMaxBounded() && (cnd > ncAxis.getMax())) {
            // try reduce positive
            cnd -= 2.0 * Math.PI;
            if ((cnd < ncAxis.getMin()) || (cnd > ncAxis.getMax())) {
                analyze = true;
            }
            else {
                // condition is ok. 
                return cnd - axis.x;
            }
        }

        // special formulas aux
        if (analyze) {

            // compute objective value on respective bound
            double maxVal = yrb + ((xrc - yrb) * Math.cos(ncAxis.getMax() - axis.x)) +
                    (tgb * Math.sin(ncAxis.getMax() - axis.x));
            double minVal = yrb + ((xrc - yrb) * Math.cos(ncAxis.getMin() - axis.x)) +
                    (tgb * Math.sin(ncAxis.getMin() - axis.x));

            // update condition
            cnd = (maxVal > minVal) ? ncAxis.getMax() : ncAxis.getMin();
        }

        // Offsets are returned so the caller adds them to axis.x.
        cnd -= axis.x;

        return cnd;
    }
    
    /**
     * Rotates a vector around an axis (Rodrigues formula)
     */
    private void rotateVector(double sin, double cos, W3Vector axis, W3Vector exp, W3Vector ret) {
        
        // axis must be a unit vector; this is v cos + k(k·v)(1 - cos) + (k x v) sin.
        double 
            aux = exp.scalar(axis) * (1 - cos),
            x = exp.x * cos + axis .x * aux + 
                sin * (axis.y * exp.z - axis.z * exp.y),

            y = exp.y * cos + axis .y * aux + 
                sin * (axis.z * exp.x - axis.x * exp.z), 

            z = exp.z * cos + axis .z * aux + 
                sin * (axis.x * exp.y - axis.y * exp.x);
        
        ret.x = x;
        ret.y = y;
        ret.z = z;
    }
}
