/*
 * Owns the current selection and the active tool for one viewer. setSelection detaches, disposes
 * and hides the old selection, then attaches, shows and publishes the new one in the lookup, and
 * then notifies property listeners. activate and deactivate show or hide the current selection's
 * graphic and toggle the tool. getActive finds the manager through a provider in the global action
 * context.
 */
package com.belmeza.appkit.picking;

import com.belmeza.appkit.picking.editor.EditingReferenceFrame;
import com.belmeza.appkit.tools.ToolAction;
import com.belmeza.appkit.utils.AKLookup;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.render.graphics.GObject;
import com.belmeza.viewer.render.graphics.WGraphicsUtils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.openide.util.Utilities;

public class AKSelectionManager {
	private AKLookup lookup;

	private WViewer viewer;

	public AKSelectionManager(AKLookup lookup, WViewer viewer) {
		this.lookup = lookup;
		this.viewer = viewer;
	}

	public void activate() {
		if (selection != null) {
			WGraphicsUtils u = viewer.getGraphicsUtils();
			u.add(selection.getGObject());
		}
		if (activeTool != null) {
			activeTool.setActive(true);
		}
	}

	public void deactivate() {
		if (selection != null) {
			WGraphicsUtils u = viewer.getGraphicsUtils();
			u.remove(selection.getGObject());
		}
		if (activeTool != null) {
			activeTool.setActive(false);
		}
	}

	protected AKSelection selection;

	public AKSelection getSelection() {
		return selection;
	}

	public void setSelection(AKSelection selection) {
		AKSelection a = this.selection;
		// Selections are compared by identity, so setting the current one again does nothing and
		// fires no event.
		if (a != selection) {
			WGraphicsUtils u = viewer.getGraphicsUtils();
			if (a != null) {
				lookup.remove(a);
				// The owner is cleared before dispose, so a late callback from the old selection
				// cannot clear the new one.
				a.setOwner(null);
				a.dispose();
				u.remove(a.getGObject());
			}
			this.selection = selection;
			if (selection != null) {
				selection.setOwner(this);
				GObject o = selection.getGObject();
				u.add(o);
				o.setVisible(true);
				lookup.add(selection);
			}
			// Fired after the field is updated, so listeners calling getSelection see the new
			// value.
			changeSupport.firePropertyChange(PROP_SELECTION, a, selection);
		}
	}

	private ToolAction activeTool;

	public ToolAction getActiveTool() {
		return activeTool;
	}

	public void setActiveTool(ToolAction value) {
		ToolAction a_active = activeTool;
		if (a_active != value) {
			if (a_active != null) {
				a_active.setActive(false);
			}
			activeTool = value;
			if (value != null) {
				value.setActive(true);
			}
			changeSupport.firePropertyChange(PROP_ACTIVETOOL, a_active, value);
		}
	}

	public static final String PROP_SELECTION = "selection";
	public static final String PROP_ACTIVETOOL = "activeTool";
	public static final String REFERENCE_FRAME = "referenceFrame";

	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public <T> T getSelection(Class<T> type) {
		if (selection != null && type.isInstance(selection)) {
			return type.cast(selection);
		}
		return null;
	}

	public WViewer getViewer() {
		return viewer;
	}

	public void dispose() {
		// Clearing the selection disposes it, and clearing the tool deactivates it; both fire
		// change events.
		setSelection(null);
		setActiveTool(null);
	}

	public static AKSelectionManager getActive() {
		// Returns null when no Provider is in the global action context.
		Provider o = Utilities.actionsGlobalContext().lookup(Provider.class);
		if (o != null) {
			return o.getSelectionManager();
		}
		return null;
	}

	public interface Provider {
		public AKSelectionManager getSelectionManager();
	}

	private EditingReferenceFrame referenceFrame = new EditingReferenceFrame();

	public EditingReferenceFrame getReferenceFrame() {
		return referenceFrame;
	}
}
