/*
 * Holds the sequence for its duration without touching the scene. exec with a time only records
 * progress until that time reaches duration, and then it finishes.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;

import java.util.Map;

public class WDelayElement extends AWInstruction {

	@Override
	public void visit(ElementsVisitor visitor) {
		visitor.delay(this);
	}

	@Override
	public WTngInstructionType getType() {
		return WTngInstructionType.DELAY;
	}

	@Override
	public AWInstruction clone() {
		WDelayElement el = new WDelayElement();
		el.setDuration(this.duration);
		return el;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void rollback(IWTrainingRuntime runtime) throws ElementStateException {
		cTime = 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void exec(IWTrainingRuntime runtime) throws ElementStateException {
		cTime = duration;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void exec(float cTime, IWTrainingRuntime runtime) throws ElementStateException {
		// At or past duration this delegates to exec, which clamps the time; with duration 2 and a
		// time of 2.5, cTime becomes 2, not 2.5.
		if (cTime < duration) {
			this.cTime = cTime;
		} else {
			exec(runtime);
		}
	}

	@Override
	public void storeState(Map<String, Object> state) {
		// Duration is the only state. It is boxed as a Float, which restoreState casts back.
		state.put("duration", new Float(duration)); //$NON-NLS-1$
	}

	@Override
	public void restoreState(Map<String, Object> state) {
		setDuration((Float) state.get("duration")); //$NON-NLS-1$
	}
}
