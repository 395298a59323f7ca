package com.belmeza.te.undo;

import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.IElementContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Paste of cut (moved) instructions: each instruction leaves its container and is inserted at the
 * insertion point, in the order given. Undo returns every instruction to its old container and
 * position.
 */
public class MoveInstructionsEdit extends AbstractUndoableEdit {
    private AnimationDocument document;
    private IElementContainer container;
    private int index;
    private List<AWInstruction> instructions;
    /** where each instruction was before the move, at the same index as in instructions */
    private List<IElementContainer> oldContainers = new ArrayList<IElementContainer>();
    private List<Integer> oldIndices = new ArrayList<Integer>();

    private MoveInstructionsEdit(AnimationDocument document, IElementContainer container, int index, List<AWInstruction> instructions) {
        this.document = document;
        this.container = container;
        this.index = index;
        // The list is copied, so later changes to the caller's list do not change what undo and
        // redo move.
        this.instructions = new ArrayList<AWInstruction>(instructions);
        for (AWInstruction instruction : this.instructions) {
            IElementContainer old = instruction.getContainer();
            oldContainers.add(old);
            // Old positions are taken before anything is removed. -1 marks an instruction with no
            // container, which undo does not put back anywhere.
            oldIndices.add(old != null ? old.getList().indexOf(instruction) : -1);
        }
    }

    /**
     * Moves the instructions to index of container (-1 appends) and returns the edit, or null
     * when there is nothing to move.
     */
    public static MoveInstructionsEdit exec(AnimationDocument document, IElementContainer container, int index, List<AWInstruction> instructions) {
        if (document == null || container == null || instructions == null || instructions.isEmpty()) {
            return null;
        }
        MoveInstructionsEdit edit = new MoveInstructionsEdit(document, container, index, instructions);
        edit.move();
        return edit;
    }

    private void move() {
        document.rollback();
        int position = index;
        // Instructions taken out of the target container before the insertion point move that
        // point one place up each.
        if (position >= 0) {
            // Example: moving the target's children at 1 and 3 to index 4 lowers it to 2, which is
            // where the former child 4 now sits.
            for (int i = 0; i < instructions.size(); i++) {
                if (oldContainers.get(i) == container && oldIndices.get(i) < index) {
                    position--;
                }
            }
        }
        // Everything is removed before anything is inserted, so no instruction is inserted while
        // still at its old place.
        for (AWInstruction instruction : instructions) {
            IElementContainer old = instruction.getContainer();
            if (old != null) {
                old.remove(instruction);
            }
        }
        // A position past the end after the removals appends instead.
        if (position > container.getCount()) {
            position = -1;
        }
        for (AWInstruction instruction : instructions) {
            container.add(position, instruction);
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
        // After this, every old container holds what it held before the move, minus the moved
        // instructions.
        for (AWInstruction instruction : instructions) {
            container.remove(instruction);
        }
        // Put back in ascending order of the old positions, so each index is valid when used.
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < instructions.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return oldIndices.get(a).compareTo(oldIndices.get(b));
            }
        });
        // Example: old indices 3 and 1 in one container put index 1 back first, then 3, which
        // lands at 3 again.
        for (int i : order) {
            IElementContainer old = oldContainers.get(i);
            if (old != null) {
                int idx = oldIndices.get(i);
                // A negative index, or one past the current end, appends.
                old.add(idx < 0 || idx > old.getCount() ? -1 : idx, instructions.get(i));
            }
        }
        document.setModified(true);
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        move();
    }

    @Override
    public void die() {
        super.die();
        document = null;
        container = null;
        instructions = null;
        oldContainers = null;
        oldIndices = null;
    }
}
