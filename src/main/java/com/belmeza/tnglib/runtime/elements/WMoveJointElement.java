/*
 * Drives one joint variable of the environment, looked up by jointId, linearly from its value at
 * first execution to a target. The target is either absolute (value itself) or relative (value
 * added to the start). init does the lookup once per run and fixes startValue and deltaValue.
 * exec(cTime, ...) sets start + delta * cTime / duration, and exec(runtime) sets the final value.
 * rollback forgets the joint, so the next run reads a fresh start value.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.core.AWJointVariable;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;

import java.util.Map;

public class WMoveJointElement extends AWInstruction {
	private String jointId = "";
	public static final String PROP_JOINT_ID = "jointId";
	private double value = 0d;
	public static final String PROP_VALUE = "value";
	private double startValue = 0d;
	/**
	 * Total change over the move, fixed in init; for example, with a start of 30 and value 90,
	 * absolute mode gives a delta of 60 and an end of 90, while relative mode gives a delta of 90
	 * and an end of 120.
	 */
	private double deltaValue = 0d;
	private AWJointVariable jointVariable;
	private boolean absolute = true;
	public static final String PROP_ABSOLUTE = "absolute";

	@Override
	public void exec(float cTime, IWTrainingRuntime runtime)
			throws ElementStateException {
		if (duration != 0) {
			if (init(runtime)) {
				// Linear in time: with a delta of 60, a duration of 2 and cTime 0.5, the joint
				// gets 30 + 15 = 45.
				double currentDelta = deltaValue * cTime / duration;
				double l;
				l = startValue + currentDelta;
				jointVariable.setValue(l);
			}
		} else {
			exec(runtime);
		}
		this.cTime = cTime;
	}

	@Override
	public void rollback(IWTrainingRuntime runtime)
			throws ElementStateException {
		jointVariable = null;
		cTime = 0;
	}

	@Override
	public void exec(IWTrainingRuntime runtime) throws ElementStateException {
		if (init(runtime)) {
			jointVariable.setValue(startValue + deltaValue);
			// While the runtime is skipping, the environment's transforms are updated right after
			// the jump to the final value.
			if (runtime.isSkipping()) {
				jointVariable.getJoint().getEnvironment().updateTransforms();
			}
		}
		cTime = duration;
	}

	/**
	 * Inicializuje proměnné potřebné k interpolaci, které musí být proto
	 * přístupné metodám exec(cTime) a exec(runtime).
	 */
	protected boolean init(IWTrainingRuntime runtime)
			throws ElementStateException {
		// Without an id there is nothing to move, and exec only advances cTime.
		if (jointId == null || jointId.isEmpty()) {
			return false;
		}
		// The lookup and the capture of the start value happen once per run, so every frame
		// interpolates from the same start rather than from the joint's current value.
		if (jointVariable == null) {
			jointVariable = runtime.getEnvironment().getJointVariable(jointId);
			if (jointVariable == null)
				return false;
			startValue = jointVariable.getValue();
			if (absolute) {
				deltaValue = value - startValue;
			} else {
				deltaValue = value;
			}
		}
		return true;
	}

	public boolean isAbsolute() {
		return absolute;
	}

	public void setAbsolute(boolean absolute) {
		final boolean oldAbsolute = this.absolute;
		this.absolute = absolute;
		pcs.firePropertyChange(PROP_ABSOLUTE, oldAbsolute, absolute);
	}

	public double getDeltaValue() {
		return deltaValue;
	}

	public String getJointId() {
		return jointId;
	}

	public void setJointId(String jointId) {
		final String oldJointId = this.jointId;
		// validate turns null into an empty string, so the empty-id check in init covers null too;
		// the event still reports the raw argument.
		this.jointId = WInstructionsUtils.validate(jointId);
		pcs.firePropertyChange(PROP_JOINT_ID, oldJointId, jointId);
	}

	public double getStartValue() {
		return startValue;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		final double oldValue = this.value;
		this.value = value;
		pcs.firePropertyChange(PROP_VALUE, Double.valueOf(oldValue),
				Double.valueOf(value));
	}

	@Override
	public AWInstruction clone() {
		WMoveJointElement clone;
		clone = new WMoveJointElement();
		clone.setDuration(duration);
		clone.setAbsolute(absolute);
		clone.setValue(value);
		clone.setJointId(jointId);
		return clone;
	}

	@Override
	public WTngInstructionType getType() {
		return WTngInstructionType.MOVE_JOINT;
	}

	@Override
	public void visit(ElementsVisitor visitor) {
		visitor.moveJoint(this);
	}

	@Override
	public void storeState(Map<String, Object> state) {
		state.put("duration", getDuration());
		state.put(PROP_ABSOLUTE, isAbsolute());
		state.put(PROP_JOINT_ID, getJointId());
		state.put(PROP_VALUE, getValue());
	}

	@Override
	public void restoreState(Map<String, Object> state) {
		setDuration((Float) state.get("duration"));
		setAbsolute((Boolean) state.get(PROP_ABSOLUTE));
		setJointId((String) state.get(PROP_JOINT_ID));
		setValue((Double) state.get(PROP_VALUE));
	}

	@Override
	public void dispose() {
		super.dispose();
		jointVariable = null;
	}
}
