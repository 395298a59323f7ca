package com.belmeza.appkit.api;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable edit built from two mementos: the state before the change, given to the constructor,
 * and the state after it, given to {@link #end}. Undo restores the first, redo the second.
 */
public class AKUndoableEdit extends AbstractUndoableEdit {

    /**
     * Snapshot of an object that can be put back later.
     */
    public interface State {
        /**
         * Puts the captured values back into the object.
         */
        void restore();

        /**
         * Releases the references held by the snapshot; it is not restored afterwards.
         */
        void die();
    }

    /**
     * Not final: die() clears both snapshots.
     */
    private State before;
    private State after;

    /**
     * @param before the state captured before the change
     */
    public AKUndoableEdit(State before) {
        this.before = before;
    }

    /**
     * Records the state reached after the change; call once the change is applied, before the
     * edit is added to an undo manager.
     */
    public void end(State after) {
        this.after = after;
    }

    @Override
    public void undo() throws CannotUndoException {
        // super.undo() throws when the edit cannot be undone, before any state is restored.
        super.undo();
        // With no before state, undo restores nothing.
        if (before != null) {
            before.restore();
        }
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        // If end() was never called, redo restores nothing.
        if (after != null) {
            after.restore();
        }
    }

    @Override
    public void die() {
        // After die() the snapshots are released, and the edit can be neither undone nor redone.
        super.die();
        if (before != null) {
            before.die();
            before = null;
        }
        if (after != null) {
            after.die();
            after = null;
        }
    }
}
