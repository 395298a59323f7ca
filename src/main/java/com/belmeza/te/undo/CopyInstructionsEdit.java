/*
 * Pastes clones of copied instructions into one container as a single undoable edit. exec checks
 * its input, clones every instruction once, builds the edit and runs insert at once. Undo takes
 * those same clone objects out again, and redo inserts the very same objects, not fresh clones.
 * Every step first rolls the document back and then marks it modified.
 */
package com.belmeza.te.undo;

import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.IElementContainer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Paste of copied instructions: clones of the copied instructions are inserted one after the other
 * at the insertion point, so the originals stay where they are.
 */
public class CopyInstructionsEdit extends AbstractUndoableEdit {
    private AnimationDocument document;
    private IElementContainer container;
    private int index;
    private List<AWInstruction> copies;

    private CopyInstructionsEdit(AnimationDocument document, IElementContainer container, int index, List<AWInstruction> copies) {
        this.document = document;
        this.container = container;
        this.index = index;
        this.copies = copies;
    }

    /**
     * Inserts clones of the instructions at index (-1 appends) and returns the edit, or null when
     * there is nothing to paste.
     */
    public static CopyInstructionsEdit exec(AnimationDocument document, IElementContainer container, int index, List<AWInstruction> instructions) {
        if (document == null || container == null || instructions == null || instructions.isEmpty()) {
            return null;
        }
        // The clones are made only here, so every redo re-inserts the objects that undo removed.
        List<AWInstruction> copies = new ArrayList<AWInstruction>(instructions.size());
        for (AWInstruction instruction : instructions) {
            copies.add(instruction.clone());
        }
        CopyInstructionsEdit edit = new CopyInstructionsEdit(document, container, index, copies);
        edit.insert();
        return edit;
    }

    private void insert() {
        document.rollback();
        // An index outside 0..count becomes -1, meaning append; e.g. with 3 children, index 5
        // gives -1 while index 3 stays 3.
        int position = (index < 0 || index > container.getCount()) ? -1 : index;
        for (AWInstruction copy : copies) {
            container.add(position, copy);
            // Stepping the position keeps the pasted order: copies A and B at position 2 land at 2
            // and 3, while with -1 each one is appended after the last.
            if (position != -1) {
                position++;
            }
        }
        document.setModified(true);
    }

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        document.rollback();
        // Removes the same clone objects that insert added, so the copied originals are untouched.
        for (AWInstruction copy : copies) {
            container.remove(copy);
        }
        document.setModified(true);
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        insert();
    }

    @Override
    public void die() {
        super.die();
        document = null;
        container = null;
        copies = null;
    }
}
