/*
 * Base type for every node of an instruction tree. It holds timing (absolute and relative start,
 * duration, the execution time reached), a validity flag and a link to the parent container.
 * Changes of duration, start time and validity are announced through a PropertyChangeSupport so
 * containers can react. Subclasses supply timed and full execution, rollback, cloning, visitor
 * dispatch and saving of their settings into a string-keyed map.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Map;

public abstract class AWInstruction {
	protected boolean valid = true;
	protected float startTime = 0f;
	protected float relStartTime = 0f;
	protected IElementContainer container;

	protected float duration = 0f;

	/**
	 * Execution time last reached; the subclasses shown set it in exec and reset it to zero in
	 * rollback.
	 */
	protected float cTime = 0f;

	public static final String PROP_DURATION = "duration";
	public static final String PROP_START_TIME = "startTime";
	public static final String PROP_VALID = "valid";

	public void initialize(IWTrainingRuntime runtime) {
	}

	public float getDuration() {
		return duration;
	}

	public float getExecutionTime() {
		return cTime;
	}

	public void setDuration(float duration) {
		float oldDuration = this.duration;
		this.duration = duration;
		// PropertyChangeSupport skips the event when old and new values are equal, so setting the
		// same duration does not make a parent container recompute its length.
		pcs.firePropertyChange(PROP_DURATION, oldDuration, this.duration);
	}

	public void setValid(boolean valid) {
		boolean oldValid = this.valid;
		this.valid = valid;
		pcs.firePropertyChange(PROP_VALID, oldValid, valid);
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isDurationEditable() {
		return true;
	}

	public abstract void rollback(IWTrainingRuntime runtime) throws ElementStateException;

	public abstract void exec(IWTrainingRuntime runtime) throws ElementStateException;

	public abstract void exec(float time, IWTrainingRuntime runtime) throws ElementStateException;

	public void setContainer(IElementContainer container) {
		this.container = container;
	}

	public IElementContainer getContainer() {
		return container;
	}

	public float getStartTime() {
		return startTime;
	}

	/**
	 * Package-private, so only classes in this package, such as containers, place an instruction
	 * on the timeline; a container resets it to zero on removal.
	 */
	void setStartTime(float startTime) {
		float oldStartTime = this.startTime;
		this.startTime = startTime;
		pcs.firePropertyChange(PROP_START_TIME, oldStartTime, this.startTime);
	}

	public float getRelStartTime() {
		return relStartTime;
	}

	/**
	 * Unlike the absolute start time, this change fires no event.
	 */
	final void setRelStartTime(float relStartTime) {
		this.relStartTime = relStartTime;
	}

	public abstract void visit(ElementsVisitor visitor);

	public abstract WTngInstructionType getType();

	/* Properties support */
	// -----------------------------------------------------------------------------

	protected PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener l) {
		this.pcs.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		this.pcs.removePropertyChangeListener(l);
	}

	public abstract AWInstruction clone();

	/**
	 * Walks up the container chain; WAnimationSequence returns itself, so the nearest enclosing
	 * sequence is found, or null when the instruction has no container.
	 */
	public WAnimationSequence getAnimationSequence() {
		if (container != null) {
			return container.getAnimationSequence();
		}
		return null;
	}

	/* Save/Restore State */
	// -----------------------------------------------------------------------------

	public abstract void storeState(Map<String, Object> states);

	public abstract void restoreState(Map<String, Object> states);

	public void dispose() {
		container = null;
	}
}
