/*
 * Holds a whole animation document: widget definitions, animation sequences, a working directory
 * and a visual configuration, with each list change announced through its own
 * PropertyChangeSupport carrying the old or new item. A KeyFrame snapshot taken by
 * saveInitialState is replayed by restoreInitialState, which also clears the runtime's HUD
 * widgets. dispose releases widget resources, disposes each sequence and drops every reference.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.state.KeyFrame;
import com.belmeza.tnglib.runtime.visual.WVisualConfig;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WAnimationSet {
	private List<WWidgetElement> widgets = new ArrayList<WWidgetElement>();

	private List<WAnimationSequence> sequences = new ArrayList<WAnimationSequence>();

	private File workingDir;

	private KeyFrame keyFrame;

	private final WVisualConfig visualConfiguration = new WVisualConfig();
	public static final String PROP_WIDGETS = "widgets";
	public static final String PROP_SEQUENCES = "sequences";

	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public WAnimationSet(File workingDir) {
		this.workingDir = workingDir;
	}

	public WVisualConfig getVisualConfiguration() {
		return visualConfiguration;
	}

	public File getWorkingDir() {
		return workingDir;
	}

	/**
	 * Only sequences are visited, not widgets, and only the top-level animationSequence call is
	 * made; descending into each sequence is up to the visitor.
	 */
	public void visit(ElementsVisitor visitor) {
		for (WAnimationSequence sd : this.sequences) {
			visitor.animationSequence(sd);
		}
	}

	public void addWidget(WWidgetElement widget) {
		// No null or duplicate check here, unlike addSequence.
		widgets.add(widget);
		changeSupport.firePropertyChange(PROP_WIDGETS, null, widget);
	}

	public void removeWidget(WWidgetElement widget) {
		if (widgets.remove(widget)) {
			changeSupport.firePropertyChange(PROP_WIDGETS, widget, null);
		}
	}

	public List<WWidgetElement> getWidgets() {
		return widgets;
	}

	public void addSequence(WAnimationSequence seq) {
		// Null sequences are ignored and fire no event.
		if (seq != null) {
			sequences.add(seq);
			changeSupport.firePropertyChange(PROP_SEQUENCES, null, seq);
		}
	}

	public void addSequence(int idx, WAnimationSequence seq) {
		if (seq != null) {
			sequences.add(idx, seq);
			changeSupport.firePropertyChange(PROP_SEQUENCES, null, seq);
		}
	}

	/**
	 * Returns the removed index, or -1 when the sequence is null or absent.
	 */
	public int removeSequence(WAnimationSequence seg) {
		int r = -1;
		if (seg != null) {
			r = sequences.indexOf(seg);
			if (r != -1) {
				sequences.remove(r);
				changeSupport.firePropertyChange(PROP_SEQUENCES, seg, null);
			}
		}
		return r;
	}

	public List<WAnimationSequence> getAnimations() {
		return sequences;
	}

	public void saveInitialState(IWTrainingRuntime runtime) {
		// The KeyFrame is reused after clearing, so only the latest snapshot is kept.
		if (this.keyFrame != null) {
			this.keyFrame.clear();
		} else {
			this.keyFrame = new KeyFrame();
		}
		this.keyFrame.saveState(this, runtime);
	}

	public void restoreInitialState(IWTrainingRuntime runtime) {
		// Without a prior saveInitialState nothing is restored, yet the HUD manager is still
		// cleared.
		if (this.keyFrame != null) {
			this.keyFrame.restoreState(this, runtime);
		}

		/* Remove associated widgets*/
		runtime.getHudManager().clear();
	}

	public void dispose() {
		if (keyFrame != null) {
			keyFrame.clear();
			keyFrame = null;
		}

		if (widgets != null) {
			for (WWidgetElement w : widgets) {
				w.releaseResources();
			}
			widgets.clear();
			// The lists become null, so getWidget, visit and the add methods throw
			// NullPointerException if the set is used after dispose.
			widgets = null;
		}

		if (sequences != null) {
			for (WAnimationSequence s : sequences) {
				s.dispose();
			}
			sequences.clear();
			sequences = null;
		}

		workingDir = null;
	}

	public WWidgetElement getWidget(String widgetId) {
		// Returns the first widget whose id equals widgetId; a null id returns null without
		// searching.
		if (widgetId != null) {
			for (WWidgetElement w : widgets) {
				if (widgetId.equals(w.getId())) {
					return w;
				}
			}
		}
		return null;
	}

	/**
	 * Adds a PropertyChangeListener to the listener list.
	 * The listener is registered for all properties.
	 * A PropertyChangeEvent will be fired in response to making a change to any bound property.
	 *
	 * @param listener The PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a PropertyChangeListener from the listener list.
	 *
	 * @param listener The PropertyChangeListener to be removed
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
}
