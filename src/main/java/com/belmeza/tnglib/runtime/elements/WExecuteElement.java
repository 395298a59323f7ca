/*
 * Executes an action string as an instruction. If the action names an animation to play,
 * initialize looks that animation up in the runtime, clones it and takes its duration as this
 * element's own. exec then drives the cloned sequence, either to a given time or straight to its
 * end. An optional reset flag makes the first exec of a run call runtime.reset() once, with
 * resetDone guarding against repeats. rollback clears that guard and rolls the sequence back, and
 * dispose releases the sequence, so initialize has to run before exec for any animation to play.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.sensors.SensorAction;

import java.util.Map;

public class WExecuteElement extends AWElementaryInstructionAdapter {
	private String action = "";
	public static final String PROP_ACTION = "action";
	private boolean reset = false;
	/**
	 * Keeps runtime.reset() to one call per run even though exec is called on every frame; only
	 * rollback sets it back to false.
	 */
	private boolean resetDone = false;
	public static final String PROP_RESET = "reset";
	private WAnimationSequence animationSequence;

	@Override
	public void initialize(IWTrainingRuntime runtime) {
		if (animationSequence != null) {
			animationSequence = null;
		}
		// The action counts as an animation only when SensorAction recognises it as one; otherwise
		// no sequence is kept and the duration is left as it was.
		if (action != null && SensorAction.isPlayAnimation(action)) {
			// 1. vyhledat zaznam N
			WAnimationSequence animation;
			animation = runtime.getAnimationSequence(SensorAction
					.getPlayAnimation(action));
			if (animation != null) { // 2. jestliste nalezen, klonovat
										// N+initialize(runtime)
				animationSequence = (WAnimationSequence) animation.clone();
				animationSequence.initialize(runtime);
				// The sequence's duration is recomputed before it is copied here, so the parent
				// container times this element by the sequence's real length.
				animationSequence.updateDuration();
				setDuration(animationSequence.getDuration());
			}
		}
	}

	@Override
	final void setStartTime(float startTime) {
		super.setStartTime(startTime);
		// Keeps the sequence's start aligned with this element's start whenever the container
		// moves it.
		if (animationSequence != null) {
			animationSequence.setStartTime(startTime);
		}
	}

	@Override
	public WTngInstructionType getType() {
		return WTngInstructionType.EXECUTE;
	}

	@Override
	public void exec(float cTime, IWTrainingRuntime runtime)
			throws ElementStateException {
		if (reset && !resetDone) {
			resetDone = true;
			runtime.reset();
		}
		if (animationSequence != null) {
			// Times at or past the sequence's duration finish it with exec(runtime) instead of
			// interpolating beyond its end; with a duration of 2.0 and cTime 3.5, the sequence
			// jumps to its final state.
			if (animationSequence.getDuration() > cTime) {
				animationSequence.exec(cTime, runtime);
			} else {
				animationSequence.exec(runtime);
			}
		}
	}

	@Override
	public void exec(IWTrainingRuntime runtime) throws ElementStateException {
		if (reset && !resetDone) {
			resetDone = true;
			runtime.reset();
		}
		if (animationSequence != null) {
			animationSequence.exec(runtime);
		}
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		String oldAction = this.action;
		this.action = action;
		pcs.firePropertyChange(PROP_ACTION, oldAction, action);
	}

	public boolean isReset() {
		return reset;
	}

	public void setReset(boolean reset) {
		boolean oldReset = this.reset;
		this.reset = reset;
		pcs.firePropertyChange(PROP_RESET, oldReset, reset);
	}

	@Override
	public void rollback(IWTrainingRuntime runtime)
			throws ElementStateException {
		resetDone = false;
		if (animationSequence != null) {
			animationSequence.rollback(runtime);
		}
	}

	@Override
	public void visit(ElementsVisitor visitor) {
		visitor.execute(this);
	}

	@Override
	public AWInstruction clone() {
		WExecuteElement clone;
		clone = new WExecuteElement();
		// The clone carries only action and reset; its animation sequence is rebuilt when its own
		// initialize runs, and its resetDone starts false.
		clone.setAction(action);
		clone.setReset(reset);
		return clone;
	}

	@Override
	public void storeState(Map<String, Object> state) {
		state.put("action", action);
	}

	@Override
	public void restoreState(Map<String, Object> state) {
		setAction((String) state.get("action"));
	}

	@Override
	public String toString() {
		return SensorAction.toString(action);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (animationSequence != null) {
			animationSequence.dispose();
			animationSequence = null;
		}
	}
}
