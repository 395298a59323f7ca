/*
 * Deletes one animation sequence from the document's set as an undoable step. build only checks
 * the sequence and records its current position; nothing changes until doEdit, which redo also
 * calls. Undo puts the sequence back at the recorded position, clamped to the set's current size.
 */
package com.belmeza.te.undo;

import com.belmeza.appkit.utils.CompoundNodeDelete;
import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Removal of a whole animation sequence from the animation set; undo inserts it again at its old
 * position.
 */
public class RemoveAnimationEdit extends AbstractUndoableEdit implements CompoundNodeDelete.DeleteEdit {
    private AnimationDocument document;
    private WAnimationSequence sequence;
    private int index;

    private RemoveAnimationEdit() {
    }

    /**
     * Returns null when the sequence is not (or no longer) part of the document's set.
     */
    public static RemoveAnimationEdit build(AnimationDocument document, WAnimationSequence sequence) {
        if (document == null || sequence == null) {
            return null;
        }
        // The position is taken while the sequence is still in the set, so undo has a place to
        // restore it even before doEdit updates it.
        int index = document.getAnimationSet().getAnimations().indexOf(sequence);
        if (index == -1) {
            return null;
        }
        RemoveAnimationEdit edit = new RemoveAnimationEdit();
        edit.document = document;
        edit.sequence = sequence;
        edit.index = index;
        return edit;
    }

    @Override
    public void doEdit() {
        document.rollback();
        int idx = document.getAnimationSet().removeSequence(sequence);
        // A result of -1 means the sequence was not found, so the position from build is kept.
        if (idx != -1) {
            index = idx;
        }
        document.setModified(true);
    }

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        document.rollback();
        WAnimationSet set = document.getAnimationSet();
        // Clamping keeps the index valid if the set shrank, e.g. index 4 in a set of 2 inserts at
        // 2, i.e. appends.
        set.addSequence(Math.min(index, set.getAnimations().size()), sequence);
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
        sequence = null;
    }
}
