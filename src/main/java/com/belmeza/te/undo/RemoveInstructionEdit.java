package com.belmeza.te.undo;

import com.belmeza.appkit.utils.CompoundNodeDelete;
import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.IElementContainer;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Removal of one instruction from its container. The container and the position are taken when
 * the edit is built, so undo puts the instruction back at the same place.
 */
public class RemoveInstructionEdit extends AbstractUndoableEdit implements CompoundNodeDelete.DeleteEdit {
    private AnimationDocument document;
    private AWInstruction instruction;
    private IElementContainer container;
    private int index;

    private RemoveInstructionEdit() {
    }

    /**
     * Returns null when the instruction is in no container, so there is nothing to remove it from.
     */
    public static RemoveInstructionEdit build(AnimationDocument document, AWInstruction instruction) {
        // instruction must not be null, because it is used here without a check.
        IElementContainer container = instruction.getContainer();
        if (container == null) {
            return null;
        }
        RemoveInstructionEdit edit = new RemoveInstructionEdit();
        edit.document = document;
        edit.instruction = instruction;
        edit.container = container;
        // This is the position at build time; doEdit replaces it with the one reported by remove.
        edit.index = container.getList().indexOf(instruction);
        return edit;
    }

    @Override
    public void doEdit() {
        // The scene is rolled back first, so the removed instruction leaves nothing applied.
        document.rollback();
        int idx = container.remove(instruction);
        // If remove reports -1, the previous index is kept.
        if (idx != -1) {
            index = idx;
        }
        document.setModified(true);
    }

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        document.rollback();
        // Clamped to the current count: index 6 in a container now holding 4 inserts at 4, the
        // end.
        container.add(Math.min(index, container.getCount()), instruction);
        document.setModified(true);
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        doEdit();
    }

    @Override
    public void die() {
        super.die();
        document = null;
        instruction = null;
        container = null;
    }
}
