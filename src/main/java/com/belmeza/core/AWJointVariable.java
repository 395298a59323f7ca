package com.belmeza.core;

import com.belmeza.core.joints.AWKinematicsJoint;
import com.belmeza.core.joints.WJointVariableType;
import com.belmeza.equation.AWFunction;
import com.belmeza.equation.IWFunctionTarget;
import com.belmeza.equation.IWVariableSource;
import com.belmeza.equation.WLinkerFunction;
import com.belmeza.equation.WVariable;
import com.belmeza.matrix.AWTwist;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;

import java.util.ArrayList;
import java.util.List;

/**
 * This variable class is intended to be used only inside the 'AWJoint' and
 * should not be instanciated outside of it
 * 
 */
public abstract class AWJointVariable extends AWReferenceable implements
		IWFunctionTarget, IWVariableSource {

	/**
	 * Status codes returned by setValue and notifySlaves; VALUE_SET (0) is the only success value.
	 */
	public static final byte VALUE_SET = 0;

	public static final byte UPPER_LIMIT_OVERFLOW = 1;

	public static final byte LOWER_LIMIT_OVERFLOW = 2;

	public static final byte SLAVE_LIMIT_OVERFLOW = 3;

	protected final WAxis axis;

	protected AWTwist twist;

	protected double value;

	protected final AWKinematicsJoint joint;

	public boolean useUpperLimit = false;

	public double upperLimit;

	public boolean useLowerLimit = false;

	public double lowerLimit;

	public boolean useAccelerationLimit = false;

	public double accelerationLimit;

	public boolean useSpeedLimit = false;

	public double speedLimit;

	/**
	 * Home position value; nothing in this class reads or applies it.
	 */
	public double home;

	/**
	 * This is the transformation matrix for the joint.
	 */
	protected final WHMatrix expMatrix = new WHMatrix();

	protected List<WVariable> slaves;

	private boolean slave = false;

	private WLinkerFunction slaveLinker;

	/**
	 * Created on the first add; a null listener passed in is stored, unlike in AWJoint.
	 */
	private WListenerList<IWJointVariableListener> jointVariableListeners;

	private Object userData;

	protected AWJointVariable(AWKinematicsJoint joint, WAxis axis,
			AWTwist twist) {
		if (joint == null) {
			throw new IllegalArgumentException(
					"WJointVariable cannot be created with null joint");
		}
		this.joint = joint;
		if (axis == null) {
			throw new IllegalArgumentException(
					"WJointVariable cannot be created with null axis");
		}
		this.axis = axis;
		this.twist = twist;
		// Runs in the constructor, so the joint must already answer getZeroTransform and twist
		// must not be null.
		update();
	}

	public WAxis getAxis() {
		return axis;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	@Override
	public double getValue() {
		return value;
	}

	public double getUpperLimit() {
		return upperLimit;
	}

	public double getLowerLimit() {
		return lowerLimit;
	}

	@Override
	public abstract byte setValue(double _value);

	public abstract WJointVariableType getType();

	public AWJoint getJoint() {
		return joint;
	}

	public WHMatrix getExpMatrix() {
		return expMatrix;
	}

	public void addJointVariableListener(IWJointVariableListener listener) {
		if (jointVariableListeners == null)
			jointVariableListeners = new WListenerList<IWJointVariableListener>();
		jointVariableListeners.add(listener);
	}

	public void removeJointVariableListener(IWJointVariableListener listener) {
		if (jointVariableListeners != null)
			jointVariableListeners.remove(listener);
	}

	public void notifyJointVariableChanged() {
		if (jointVariableListeners != null) {
			for (IWJointVariableListener listener : jointVariableListeners
					.getListeners()) {
				listener.jointVariableValueChanged(this);
			}
		}
	}

	/**
	 * Adds a function to the JointVariable that acts as a slave to it. This
	 * function will be updated automatically everytime the jointVariable value
	 * changes.
	 * 
	 * In order to remove this function from the jointVariable, the method
	 * removeSlaveFunction has to be called. If this slave function has to be
	 * changed, the removeSlaveFunction method has to be called before setting
	 * the new function.
	 */
	public void setSlaveFunction(AWFunction function)
			throws IllegalArgumentException {
		// Replacing a function without calling removeSlaveFunction first leaves the old linker
		// linked, because it is not unlinked here.
		if (function != null) {
			slaveLinker = new WLinkerFunction(this, function);
			slave = true;
		} else {
			throw new IllegalArgumentException("Invalid null function");
		}
	}

	/**
	 * Removes the slave function from the joint variable. It does nothing if
	 * the jointVariable is not a slave or if no function has been defined as
	 * the slave function.
	 */
	public void removeSlaveFunction() {
		if (slaveLinker != null) {
			slaveLinker.unlink();
			slaveLinker = null;
		}
		// The slave flag is cleared even when no linker was set.
		slave = false;
	}

	/**
	 * Determines if the joint variable is controlled by another joint variable
	 * through a slave function or not.
	 * 
	 * @return true if the joint variable is a slave, false otherwise.
	 */
	public boolean isSlave() {
		return slave;
	}

	@Override
	public void registerVariable(WVariable variable) {
		if (slaves == null)
			slaves = new ArrayList<WVariable>();
		slaves.add(variable);
	}

	/**
	 * Passes the new value to the slaves; if one of them fails, the slaves
	 * notified so far are reset to the old value and the failure is returned.
	 */
	public byte notifySlaves(double oldValue, double newValue) {
		if (slaves != null) {
			for (int i = 0; i < slaves.size(); i++) {
				byte status = slaves.get(i).sourceChanged(newValue);
				if (status != VALUE_SET) {
					// The rollback includes index i, the slave that failed, so each slave touched
					// so far gets oldValue back. Example: if the 3rd of 5 slaves fails, slaves 0
					// to 2 are reset and slaves 3 and 4 were never changed.
					for (int j = 0; j <= i; j++) {
						slaves.get(j).sourceChanged(oldValue);
					}
					// The first failing status is returned; any status from the rollback calls is
					// ignored.
					return status;
				}
			}
		}
		return VALUE_SET;
	}

	@Override
	public void unregisterVariable(WVariable variable) {
		if (slaves != null)
			slaves.remove(variable);
	}

	/**
	 * Gets the function that is acting as a slave to the jointVariable. It will
	 * return null if no function has been defined as a slave of the
	 * jointVariable.
	 * 
	 * @return the function that is acting as a slave function.
	 */
	public AWFunction getSlaveFunction() {
		// The linker itself is returned as the slave function, or null when none is set.
		return slaveLinker;
	}

	public List<WVariable> getSlaves() {
		// Null until the first variable registers; the live list is returned, not a copy.
		return slaves;
	}

	/**
	 * Transforms the axis by the zero transform of the joint and rebuilds the
	 * twist from the result.
	 */
	public void update() {
		WAxis axis1 = new WAxis();
		WHMatrix localTransform = new WHMatrix();
		joint.getZeroTransform(localTransform);
		// The axis is moved into the joint's zero frame; the stored axis field stays unchanged.
		axis1.transform(localTransform, axis);
		twist.recalculate(axis1);
	}

}
