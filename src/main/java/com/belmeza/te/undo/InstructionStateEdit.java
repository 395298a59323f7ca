package com.belmeza.te.undo;

import com.belmeza.appkit.api.AKUndoableEdit;
import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.AWInstruction;

import java.util.HashMap;
import java.util.Map;

/**
 * Undoable change of one instruction's settings. The constructor snapshots the instruction with
 * storeState before a property panel writes into it; {@link #end()} snapshots it afterwards. Undo
 * and redo roll the scene back, put the snapshot back into the instruction and show it again.
 */
public class InstructionStateEdit extends AKUndoableEdit {
    private final AWInstruction element;
    private final AnimationDocument document;

    public InstructionStateEdit(AWInstruction element, AnimationDocument document) {
        // The before-snapshot is taken here, so the edit must be built before the panel writes
        // into the instruction.
        super(new InstructionState(element, document));
        this.element = element;
        this.document = document;
    }

    /**
     * Records the state the instruction has now, i.e. after the panel applied its values.
     */
    public void end() {
        // Must be called after the panel has applied its values, or the after-state records the
        // old values again.
        end(new InstructionState(element, document));
    }

    /**
     * Snapshot of the instruction's stored state.
     */
    static final class InstructionState implements AKUndoableEdit.State {
        private AWInstruction element;
        private AnimationDocument document;
        private final Map<String, Object> values = new HashMap<String, Object>();

        InstructionState(AWInstruction element, AnimationDocument document) {
            this.element = element;
            this.document = document;
            // storeState writes the instruction's state into values, which stay as they are until
            // die().
            element.storeState(values);
        }

        @Override
        public void restore() {
            // The scene goes back to its start before the instruction changes, as the panels do
            // when they apply.
            document.rollback();
            element.restoreState(values);
            // The instruction is executed again so the scene shows the restored values.
            document.exec(element);
            document.setModified(true);
        }

        @Override
        public void die() {
            values.clear();
            element = null;
            document = null;
        }
    }
}
