package com.belmeza.te.undo;

import com.belmeza.te.AnimationDocument;
import com.belmeza.te.nodes.DefaultsVisitor;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.IElementContainer;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Insertion of a new instruction taken from the palette. The palette's instruction is only a
 * prototype: a clone filled with default values is what goes into the container.
 */
public class AddInstructionEdit extends AbstractUndoableEdit {
    private AnimationDocument document;
    private IElementContainer container;
    private AWInstruction instruction;
    private int index;

    private AddInstructionEdit(AnimationDocument document, IElementContainer container, AWInstruction instruction, int index) {
        this.document = document;
        this.container = container;
        this.instruction = instruction;
        this.index = index;
    }

    /**
     * Inserts a clone of prototype at index (-1 appends) and returns the edit that undoes it, or
     * null when nothing could be inserted.
     */
    public static AddInstructionEdit exec(AnimationDocument document, IElementContainer container, AWInstruction prototype, int index) {
        if (document == null || container == null || prototype == null) {
            return null;
        }
        // The palette's prototype stays untouched; each insertion gets its own clone, filled with
        // this document's defaults.
        AWInstruction instruction = prototype.clone();
        instruction.visit(new DefaultsVisitor(document));
        AddInstructionEdit edit = new AddInstructionEdit(document, container, instruction, index);
        edit.insert();
        return edit;
    }

    private void insert() {
        // The scene is rolled back before the container changes.
        document.rollback();
        // A negative or out-of-range index appends, for example index 7 in a container of 5 gives
        // -1.
        int position = (index < 0 || index > container.getCount()) ? -1 : index;
        container.add(position, instruction);
        document.setModified(true);
    }

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        document.rollback();
        // Removed by the instruction itself rather than by index, so its position at undo time
        // does not matter.
        container.remove(instruction);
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
        // References are dropped so a dead edit no longer holds the document or the instruction.
        document = null;
        container = null;
        instruction = null;
    }
}
