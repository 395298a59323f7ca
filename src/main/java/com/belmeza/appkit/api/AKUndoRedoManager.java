package com.belmeza.appkit.api;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;

import org.openide.awt.UndoRedo;

/**
 * Undo/redo manager of a document. Edits are added already performed; adding one also tells the
 * registered change listeners (the Undo and Redo actions) so they refresh at once.
 */
public class AKUndoRedoManager extends UndoRedo.Manager {

    /**
     * Adds an edit that has already been applied and notifies the change listeners.
     */
    public void addEditAndNotify(UndoableEdit edit) {
        // The edit passes through undoableEditHappened() with this manager as source: it is added,
        // and the listeners are notified.
        undoableEditHappened(new UndoableEditEvent(this, edit));
    }
}
