/*
 * Translates a kinematic joint into its XML binding object. convertJoint writes the joint's
 * homogeneous transform as an XML frame and then picks the joint kind. For translational,
 * rotational and helical joints it passes the joint's variable to convertVariable, which builds
 * the degree-of-freedom record with its axis, limits and optional equation. Any other kind is
 * written as a rigid joint with no degree of freedom. Unit and vector conversion is delegated to
 * UnitAdapter.
 */
package com.belmeza.wb.io.xml;

import com.belmeza.binding.xml.XAxis;
import com.belmeza.binding.xml.XDof;
import com.belmeza.binding.xml.XJoint;
import com.belmeza.binding.xml.XJointType;
import com.belmeza.binding.xml.XLimits;
import com.belmeza.core.AWJoint;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.WJointType;
import com.belmeza.core.joints.WHelicalJoint;
import com.belmeza.core.joints.WRotationalJoint;
import com.belmeza.core.joints.WTranslationalJoint;
import com.belmeza.equation.AWFunction;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;

/**
 * This class is used for converting AWJoint into XML.
 */
public class JointAdapter {
    
    private JointAdapter() {
    }
    
    static XJoint convertJoint(AWJoint joint) {
        // A null joint, or a joint whose type is null, yields null, and the caller then stores no
        // joint.
        if(joint == null) {
            return null;
        }
        
        WJointType jointType = joint.getJointType();
        if(jointType == null) {
            return null;
        }
        
        XJoint mJoint = new XJoint();
        
        // Add joint reference system
        WHMatrix m = new WHMatrix();
        joint.getTransform(m);
        mJoint.setTransform(UnitAdapter.convertFrame(m));
        
        // Each cast relies on the reported joint type matching the concrete class; a mismatch
        // throws ClassCastException.
        switch(jointType) {
            case TRANSLATIONAL:
                WTranslationalJoint tjoint = (WTranslationalJoint) joint;
                mJoint.setType(XJointType.TRANSLATIONAL);
                mJoint.setTranslationAxis(convertVariable(tjoint.getTranslation()));
                break;
            case ROTATIONAL:
                WRotationalJoint rjoint = (WRotationalJoint) joint;
                mJoint.setType(XJointType.ROTATIONAL);
                mJoint.setRotationAxis(convertVariable(rjoint.getRotation()));
                break;
            case HELICAL:
                // A helical joint reuses its rotation variable as the screw axis and adds the
                // pitch as a plain number.
                WHelicalJoint hjoint = (WHelicalJoint) joint;
                mJoint.setType(XJointType.HELICAL);
                mJoint.setScrewAxis(convertVariable(hjoint.getRotation()));
                mJoint.setPitch(hjoint.getPitch());
                break;
            default:
                mJoint.setType(XJointType.RIGID);
                break;
        }
        return mJoint;
    }
    
    /**
     * Creates an XML JointDegreeOfFreedom object from the joint variable attributes.
     * 
     * @param variable the joint variable
     * @return the XML JointDegreeOfFreedom object
     */
    private static XDof convertVariable(AWJointVariable variable) {
        // Get general variables
        XDof dof = new XDof();
        // The variable must be non-null; its id becomes the degree-of-freedom name.
        dof.setName(variable.getId());
        
        WAxis axis = variable.getAxis();
        W3Vector v = new W3Vector();
        XAxis mAxis= new XAxis();
        // The same vector v is filled twice, so the origin must be converted before getVersor
        // overwrites it; createXLocation copies the three components into the XML object.
        axis.getOrigin(v);
        mAxis.setOrigin(UnitAdapter.createXLocation(v));
        axis.getVersor(v);
        mAxis.setVersor(UnitAdapter.convertVector(v));
        dof.setAxis(mAxis);
        
        
        AWJointVariable vert = variable;
        
        // Get the degree of freedom specific data
        XLimits mLimits = new XLimits();
        
        // The home value is always written; each limit below is written only when its use flag is
        // set, otherwise that XML limit stays unset.
        mLimits.setHome(UnitAdapter.convertValue(vert.home));
        
        if(vert.useUpperLimit) {
            mLimits.setHigh(UnitAdapter.convertValue(vert.upperLimit));
        }
        
        if(vert.useLowerLimit) {
            mLimits.setLow(UnitAdapter.convertValue(vert.lowerLimit));
        }
        
        if(vert.useSpeedLimit) {
            mLimits.setMaxSpeed(UnitAdapter.convertValue(vert.speedLimit));
        }
        
        if(vert.useAccelerationLimit) {
            mLimits.setMaxAcceleration(UnitAdapter.convertValue(vert.accelerationLimit));
        }
        
        dof.setLimits(mLimits);
        
        // Equation text is present only for a variable driven by a slave function.
        AWFunction function = variable.getSlaveFunction();
        if(function != null) {
            dof.setEquation(function.getText());
        }
        
        return dof;
    }
}
