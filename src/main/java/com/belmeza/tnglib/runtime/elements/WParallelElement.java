/*
 * Runs all contained instructions side by side. Every child starts at the container's start time
 * with a relative start of 0, and the container lasts as long as its longest child. exec(cTime,
 * ...) moves each child to the same time, finishing those whose duration that time has reached.
 * exec(runtime) finishes them all.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;

import java.util.List;

public class WParallelElement extends IElementContainer {

	@Override
	public void visit(ElementsVisitor visitor) {
		visitor.parallel(this);
	}

	@Override
	public void exec(IWTrainingRuntime runtime) throws ElementStateException {
		for (int i = 0; i < elements.size(); i++) {
			AWInstruction insert;
			insert = elements.get(i);
			insert.exec(runtime);
		}
		cTime = duration;
	}

	@Override
	public void exec(float cTime, IWTrainingRuntime runtime)
			throws ElementStateException {
		for (int i = 0; i < elements.size(); i++) {
			AWInstruction insert;
			insert = elements.get(i);
			// A child no longer than cTime is finished with exec(runtime) instead of interpolated
			// past its end; with children of 1.0 and 3.0 at cTime 2.0, the first jumps to its end
			// and the second goes to 2.0.
			if (insert.getDuration() > cTime) {
				insert.exec(cTime, runtime);
			} else {
				insert.exec(runtime);
			}
		}
		this.cTime = cTime;
	}

	@Override
	public void updateDuration() {
		float duration;
		duration = 0;
		for (int i = 0; i < elements.size(); i++) {
			AWInstruction insert;
			insert = elements.get(i);
			// The duration is the maximum over the children, so children of 1.0 and 3.0 give 3.0,
			// and an empty list gives 0.
			duration = Math.max(duration, insert.getDuration());
			insert.setRelStartTime(0);
			insert.setStartTime(startTime);
		}
		setDuration(duration);
	}

	@Override
	final void setStartTime(float startTime) {
		for (int i = 0; i < elements.size(); i++) {
			AWInstruction insert;
			insert = elements.get(i);
			insert.setStartTime(startTime);
		}
		super.setStartTime(startTime);
	}

	@Override
	public WTngInstructionType getType() {
		return WTngInstructionType.PARALLEL;
	}

	protected void init(IWTrainingRuntime runtime) throws ElementStateException {
	}

	@Override
	public List<AWInstruction> getList() {
		return elements;
	}

	@Override
	public AWInstruction clone() {
		WParallelElement clone;
		clone = new WParallelElement();
		clone.setName(getName());
		int size;
		size = elements.size();
		for (int i = 0; i < size; i++) {
			// Each child is replaced by its own clone, so the copy does not share instruction
			// instances with this container.
			clone.add(elements.get(i).clone());
		}
		return clone;
	}

}
