/*
 * Shows or hides the geometrical bodies picked in the current selection as one undoable step. A
 * subclass's convert turns the selected objects into VisibilityElement records, each pairing a
 * body with a target visibility and the visibility it had when the record was built. performAction
 * wraps these records in a VisibilityEdit and applies it. It registers the edit with the
 * document's undo manager only if at least one body really changed. Undo restores each recorded
 * initial state, redo reapplies the targets, and each step ends with a viewer redraw.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.appkit.utils.AKMultiContextAction;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.viewer.WViewer;
import com.belmeza.wb.WorldDocument;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.openide.util.Lookup;
import org.openide.util.Utilities;

public abstract class AbstractVisibilityAction extends AKMultiContextAction<AKObjectSelection> {
	
	public AbstractVisibilityAction(String baseKey) {
		this(Utilities.actionsGlobalContext(), baseKey);
	}
	
	public AbstractVisibilityAction(Lookup lookup, String baseKey) {
		super(lookup);
        AKContextAction.configure(this, baseKey);
	}
	
	@Override
    public Class<AKObjectSelection> contextClass() {
        return AKObjectSelection.class;
	}

	@Override
    protected void performAction(ActionEvent e, Collection<? extends AKObjectSelection> objects) {
        // The document is taken from the global action context, not from the lookup given to the
        // constructor; with no document nothing happens.
        WorldDocument document = Utilities.actionsGlobalContext().lookup(WorldDocument.class);
        if (document != null) {
            VisibilityEdit edit = new VisibilityEdit(document, convert(document.getRoot(), objects));
            if (edit.apply()) {
                document.getUndoRedoManager().addEditAndNotify(edit);
            }
        }
	}

    /**
     * Subclasses return one element per body to change. Each element captures the body's current
     * visibility when it is constructed, so the elements must be built before the edit is applied.
     */
    protected abstract VisibilityElement[] convert(AWRS root, Collection<? extends AKObjectSelection> objects);
	
    public static class VisibilityElement {
        private final WGeometricalBody body;
        private final boolean initialVisible;
        private final boolean visible;
        
        protected VisibilityElement(WGeometricalBody body, boolean visible) {
            this.body = body;
            // Captured at construction so that undo can restore it and apply can tell whether
            // anything changed.
            initialVisible = body.isVisible();
            this.visible = visible;
        }
    }
    
    public class VisibilityEdit extends AbstractUndoableEdit {
        private VisibilityElement[] list;
        private WViewer viewer;
        
        private VisibilityEdit(WorldDocument doc, VisibilityElement[] elements) {
            this.list = elements;
            this.viewer = doc.getViewer();
        }            
        
        /** Release references to a large data structure. */
        @Override
        public void die() {
            super.die();
            this.list = null;
            this.viewer = null;
        }
        
        /**
         * Every body is set to its target, even unchanged ones, but only real changes are counted.
         * For example, three hidden bodies with target true give a count of 3 and the edit is
         * recorded, while bodies already visible give 0 and it is not. The viewer redraws either
         * way.
         */
        private boolean apply() {
            int changeCount = 0;
            for(int k = 0, size = list.length; k < size; k++) {
                final VisibilityElement item = list[k];
                item.body.setVisible(item.visible);
                if (item.visible != item.initialVisible) {
                    changeCount++;
                }
            }
            viewer.display();
            if (changeCount != 0) {
                return true;
            }
            return false;
        }
        
        public void redo() throws CannotRedoException {
            super.redo();
            this.apply();
        }
        
        public void undo() throws CannotUndoException {
            super.undo();
            // Restores the visibility recorded when each element was built, which is the state
            // before the first apply.
            for(int k = 0, size = list.length; k < size; k++) {
                final VisibilityElement item = list[k];
                item.body.setVisible(item.initialVisible);
            }
            this.viewer.display();
        }
    }

}
