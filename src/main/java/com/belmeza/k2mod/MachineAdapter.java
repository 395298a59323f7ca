/*
 * Converts a list of joint variables into a serial machine: each joint becomes a WNCSerialAxis,
 * linked parent to child in list order. Rotational and translational joints get a twist, axis
 * geometry and a controlled-axis view over the joint variable's limits. buildMachine returns null
 * when adaptation stops early; otherwise it sets the base transform and runs dk.
 */
package com.belmeza.k2mod;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.joints.WRotationalJoint;
import com.belmeza.core.joints.WTranslationalJoint;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WRTwist;
import com.belmeza.matrix.WTTwist;
import com.belmeza.nc.AWNCAxis;
import com.belmeza.nc.IWControlledAxis;
import com.belmeza.nc.serial.WNCSerialAxis;
import com.belmeza.nc.serial.WNCSerialMachine;

import java.util.List;

/**
 * <p>Description: A utility to adapt environment joints into serial machine axes.</p>
 */
class MachineAdapter
{
    public static WNCSerialMachine buildMachine(AWRS base, List<AWJointVariable> jointVars)
    {
        System.out.println("Adapting machine from joints");
        WNCSerialMachine machine = new WNCSerialMachine();
        adaptChain(jointVars, machine);
        // adaptChain stops at the first unsupported joint, so fewer axes than joint variables
        // means failure. Example: three variables where the second has an unsupported type give n
        // = 1, and null is returned.
        if(machine.n != jointVars.size())
            return(null);
        // With no base, baseH keeps whatever value the new machine gave it.
        if(base != null)
            base.getAbsoluteTransform(machine.baseH);

        // dk runs only after the chain and baseH are in place, so it sees the full machine.
        machine.dk(true);

        return(machine);
    }

    private static void adaptChain(List<AWJointVariable> jointVars, WNCSerialMachine machine)
    {
        System.out.println("Adapting serial chain of the machine");

        // parent holds the previous axis so each axis is linked to both neighbours; the first axis
        // keeps a null parent.
        WNCSerialAxis parent = null;
        for(int i=0, size = jointVars.size();i<size;i++)
        {
            WNCSerialAxis axis = adaptJoint(jointVars.get(i));
            // Axes added so far stay in the machine; buildMachine detects the gap through
            // machine.n.
            if(axis == null)
                return;
            axis.parent = parent;
            if(parent != null)
            {
                parent.child = axis;
            }
            parent = axis;

            machine.axes.add(axis);
            // n grows together with axes, so it counts the axes added.
            machine.n++;
        }
    }

    /**
     * Performs translation of a linear/rotational joint
     * into a serial axis. Base joints become base axes.
     * @param jv joint variable to translate into WNCSerialAxis
     * @return the axis, or null for an unsupported joint type
     */ 
    private static WNCSerialAxis adaptJoint(AWJointVariable jv)
    {
        WNCSerialAxis axis = new WNCSerialAxis();
        AWJoint joint = jv.getJoint();

        // H takes the joint's current transform, while H0 below takes its zero transform.
        joint.getTransform(axis.H);
        WAxis ax = new WAxis();

        switch(joint.getJointType())
        {
            case ROTATIONAL:
                axis.type = AWNCAxis.ROTATIONAL;
                WRotationalJoint rj = (WRotationalJoint)joint;
                rj.getZeroTransform(axis.H0);
                // jv is replaced by the joint's own rotation variable, and from here on that
                // variable supplies the id, value, axis and limits.
                jv = rj.getRotation();
                System.out.println("Adapting rotational variable: " + jv.getId());
                // The variable's axis is transformed by H0, and the result builds the twist.
                ax.transform(axis.H0, jv.getAxis());
                axis.twist = (new WRTwist(ax));
                adaptAxis(axis, jv);
                break;

            case TRANSLATIONAL:
                axis.type = AWNCAxis.TRANSLATIONAL;
                WTranslationalJoint tj = (WTranslationalJoint)joint;
                tj.getZeroTransform(axis.H0);
                jv = tj.getTranslation();
                System.out.println("Adapting translational variable: " + jv.getId());
                ax.transform(axis.H0, jv.getAxis());
                axis.twist = (new WTTwist(ax));
                adaptAxis(axis, jv);
                break;

            case BASE:
                // Base joints get only H and the RIGID type, with no twist, id or ncAxis.
                axis.type = AWNCAxis.RIGID;
                break;

            // Other joint types give null, which stops adaptChain.
            default : return(null);
        }
        return(axis);
    }

    private static void adaptAxis(WNCSerialAxis axis, final AWJointVariable jv)
    {
        WAxis ax = jv.getAxis();
        ax.getOrigin(axis.axisOrigin);
        ax.getVersor(axis.axisVersor);
        axis.id = jv.getId();
        // x records the value at adaptation time, while ncAxis.getValue below reads the variable
        // live.
        axis.x = jv.getValue();

        System.out.println("Axis " + axis.id);
        System.out.println("Origin: " + axis.axisOrigin);
        System.out.println("Versor: " + axis.axisVersor);

        // The anonymous view reads the joint variable's fields on each call, so later limit
        // changes show through, and setValue writes back to the variable.
        axis.ncAxis = new IWControlledAxis()
        {
            public double getMax()
            {
                return(jv.upperLimit);
            }

            public double getMaxAcceleration()
            {
                return(jv.accelerationLimit);
            }

            public double getMaxSpeed()
            {
                return(jv.speedLimit);
            }

            public double getMin()
            {
                return(jv.lowerLimit);
            }

            public double getValue()
            {
                return(jv.getValue());
            }

            public boolean isAccelerationBounded()
            {
                return(jv.useAccelerationLimit);
            }

            public boolean isMaxBounded()
            {
                return(jv.useUpperLimit);
            }

            public boolean isMinBounded()
            {
                return(jv.useLowerLimit);
            }

            public boolean isSpeedBounded()
            {
                return(jv.useSpeedLimit);
            }

            public void setValue(double val)
            {
                jv.setValue(val);
            }
        };
    }
}
