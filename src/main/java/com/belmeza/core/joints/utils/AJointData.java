/*
 * Snapshots a joint that has one joint variable: its zero-pose matrix, its axis, and the first
 * variable's id, value, limits, home, slave function and slave list. The joint can then be rebuilt
 * between two frames. save runs the subclass's saveJointData and then saveAxisData. create
 * converts the axis to the environment's length unit and resolves the zero matrix. It then has the
 * subclass build the concrete joint through getJoint and copies the variable settings back with
 * restoreAxisData.
 */
package com.belmeza.core.joints.utils;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.WJointType;
import com.belmeza.equation.AWFunction;
import com.belmeza.equation.WVariable;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.units.WLengthUnit;
import com.belmeza.units.WUnitConverter;

import java.util.ArrayList;
import java.util.List;

public abstract class AJointData implements IJointData {

	// Joint geometry
	public WAxis axis;
	/**
	 * Unit the stored axis is expressed in. When it is null, getAxis returns the axis without
	 * scaling.
	 */
	public WLengthUnit units;
	/**
	 * Zero-pose transform of the child relative to the parent. When it is null, getMatrix derives
	 * it from the frames' current absolute transforms and caches it here.
	 */
	public WHMatrix H0;

	// WJointVariable parameters
	public String id;
	public boolean useLowerLimit;
	public boolean useUpperLimit;
	public boolean useSpeedLimit;
	public boolean useAccelerationLimit;
	public double lowerLimit;
	public double upperLimit;
	public double home;
	public double speedLimit;
	public double accelerationLimit;
	public double value;
	public AWFunction equation;
	public List<WVariable> slaves;

	// --------------------------------------------------------------------------
	@Override
	public void dispose() {
	}

	// --------------------------------------------------------------------------
	protected abstract AWJoint getJoint(AWRS parent, AWRS child, WHMatrix H, WAxis axis);

	protected abstract void saveJointData(AWJoint j);
	
	public abstract WJointType getType();

	// --------------------------------------------------------------------------
	protected void restoreAxisData(AWJointVariable jvar, WEnvironment env) {

		jvar.setId(this.id);
		jvar.setValue(this.value);
		jvar.useLowerLimit = this.useLowerLimit;
		jvar.useUpperLimit = this.useUpperLimit;
		jvar.useSpeedLimit = this.useSpeedLimit;
		jvar.useAccelerationLimit = this.useAccelerationLimit;
		jvar.lowerLimit = this.lowerLimit;
		jvar.upperLimit = this.upperLimit;
		jvar.speedLimit = this.speedLimit;
		jvar.accelerationLimit = this.accelerationLimit;
		jvar.home = this.home;

		// A saved slave function replaces the variable's own; a null one leaves the variable as
		// constructed.
		if (equation != null)
			jvar.setSlaveFunction(equation);

		// Saved slaves are registered one at a time, in list order.
		if (slaves != null)
			for (int i = 0; i < slaves.size(); i++)
				jvar.registerVariable(slaves.get(i));

	}

	// --------------------------------------------------------------------------
	protected WHMatrix getMatrix(AWRS parent, AWRS child) {
		// A saved or previously computed matrix takes priority, so later moves of parent or child
		// do not change the rebuilt joint.
		if (this.H0 != null) {
			return this.H0;
		}

		this.H0 = JDescriptor.calcMatrix(parent, child, this.H0);
		return this.H0;
	}

	// --------------------------------------------------------------------------
	protected void saveAxisData(AWJointVariable jvar) {
		this.axis = new WAxis(jvar.getAxis());
		this.value = jvar.getValue();
		this.id = jvar.getId();

		this.equation = jvar.getSlaveFunction();
		List<WVariable> vars = jvar.getSlaves();
		// Copies the list so that later changes to the joint's slave list do not alter this
		// snapshot.
		this.slaves = vars == null ? null : new ArrayList<WVariable>(vars);

		this.useLowerLimit = jvar.useLowerLimit;
		this.useUpperLimit = jvar.useUpperLimit;
		this.useSpeedLimit = jvar.useSpeedLimit;
		this.useAccelerationLimit = jvar.useAccelerationLimit;

		this.lowerLimit = jvar.lowerLimit;
		this.upperLimit = jvar.upperLimit;
		this.speedLimit = jvar.speedLimit;
		this.accelerationLimit = jvar.accelerationLimit;
		this.home = jvar.home;
	}

	// --------------------------------------------------------------------------
	protected WAxis getAxis(WLengthUnit u) {

		// If either unit is unknown, the stored axis object itself is returned rather than a
		// scaled copy.
		if ((this.units == null) || (u == null))
			return this.axis;

		double fac = WUnitConverter.getConversionFactor(this.units, u);
		// Scales a new axis built from the stored one, so the stored axis stays in its own units
		// across repeated creates.
		WAxis axis = new WAxis(this.axis);
		axis.scale(fac);

		return axis;
	}

	// --------------------------------------------------------------------------
	@Override
	public void save(AWJoint j) {
		saveJointData(j);

		// Only the first joint variable is captured; no others are saved.
		AWJointVariable[] jvars = j.getJointVariables();
		if ((jvars != null) && (jvars.length != 0))
			saveAxisData(jvars[0]);
	}

	// --------------------------------------------------------------------------
	@Override
	public AWJoint create(AWRS parent, AWRS child) {

		WEnvironment env = parent.getEnvironment();
		// Without an environment the target unit is null, so the axis comes back unscaled.
		WAxis axis = getAxis(env != null ? env.getUnitSystem().lengthUnit : null);
		AWJoint j = getJoint(parent, child, getMatrix(parent, child), axis);
		AWJointVariable[] jvars = j.getJointVariables();
		// Variable settings are applied after construction, so they overwrite whatever the joint's
		// constructor set.
		if ((jvars != null) && (jvars.length != 0))
			restoreAxisData(jvars[0], env);

		return j;
	}
}
