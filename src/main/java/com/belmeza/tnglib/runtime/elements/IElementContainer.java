/*
 * Instruction that owns an ordered list of child instructions and keeps its own duration in step
 * with them. add and remove fire an elements event and call updateDuration, and a listener on each
 * child calls it again whenever that child's duration changes. initialize and rollback pass
 * through to the children in list order, and dispose tears the tree down.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class IElementContainer extends AWInstruction {
	private String name;
	protected final List<AWInstruction> elements = new ArrayList<AWInstruction>();

	public static final String PROP_INSTRUCTIONS = "elements";
	public static final String PROP_NAME = "name";

	public abstract void updateDuration();

	@Override
	public void initialize(IWTrainingRuntime runtime) {
		for (AWInstruction i : elements) {
			i.initialize(runtime);
		}
	}

	@Override
	public void rollback(IWTrainingRuntime runtime) throws ElementStateException {
		for (int i = 0; i < elements.size(); i++) {
			final AWInstruction instr = elements.get(i);
			instr.rollback(runtime);
		}

		cTime = 0;
	}

	/**
	 * An element sits in one container only: it is first removed from its current parent, even
	 * when that is this container, which shifts indices; e.g. moving the first of three elements
	 * to position 2 removes it, leaving two, then inserts it at index 2, the end. Position -1
	 * appends.
	 */
	public void add(int position, AWInstruction element) {
		IElementContainer parent = element.getContainer();
		if (parent != null) {
			parent.remove(element);
		}

		element.setContainer(this);
		element.addPropertyChangeListener(elementListener);
		if (position == -1) {
			elements.add(element);
		} else {
			elements.add(position, element);
		}

		pcs.firePropertyChange(IElementContainer.PROP_INSTRUCTIONS, null, element);

		updateDuration();
	}

	public void add(AWInstruction element) {
		add(-1, element);
	}

	/**
	 * @return removed element index.
	 * @param element
	 */
	public int remove(AWInstruction element) {
		final int idx = this.elements.indexOf(element);
		if (idx != -1) {
			this.elements.remove(idx);
			element.removePropertyChangeListener(elementListener);
			element.setContainer(null);
			// A detached element goes back to start time zero, which fires a start-time event on
			// the element.
			element.setStartTime(0);

			pcs.firePropertyChange(IElementContainer.PROP_INSTRUCTIONS, element, null);

			updateDuration();

			return idx;
		}
		return -1;
	}

	public int getCount() {
		return elements.size();
	}

	public AWInstruction get(int idx) {
		return elements.get(idx);
	}

	public boolean isDurationEditable() {
		return false;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String oldName = this.name;
		this.name = name;
		pcs.firePropertyChange(PROP_NAME, oldName, this.name);
	}

	/**
	 * Returns the live list: changes made through it skip the listener, the container link, the
	 * event and the duration update that add and remove perform.
	 */
	public List<AWInstruction> getList() {
		return elements;
	}

	public String toString() {
		return this.name;
	}

	private PropertyChangeListener elementListener = new PropertyChangeListener() {
		@Override
		public final void propertyChange(PropertyChangeEvent evt) {
			// Only a child's duration changes affect the container's length; other property events
			// are ignored.
			if (AWInstruction.PROP_DURATION.equals(evt.getPropertyName())) {
				updateDuration();
			}
		}
	};

	/* Save/Restore State */
	// -----------------------------------------------------------------------------

	@Override
	public void storeState(Map<String, Object> states) {
		states.put(PROP_NAME, getName());
	}

	@Override
	public void restoreState(Map<String, Object> states) {
		setName((String) states.get(PROP_NAME));
	}

	@Override
	public void dispose() {
		super.dispose();

		for (AWInstruction instr : elements) {
			instr.dispose();
		}

		elements.clear();
	}
}
