package com.belmeza.te.undo;

import com.belmeza.te.AnimationDocument;
import com.belmeza.te.nodes.InstructionNode;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.openide.nodes.Index;

/**
 * Reordering of a container's children, recorded after the node tree has reordered them. Undo
 * applies the inverse permutation through the same Index, redo the permutation again; while doing
 * so the node's listener is marked as adjusting so it does not record the replay as a new edit.
 */
public class ReorderEdit extends AbstractUndoableEdit {
    /** listener of the reordered node, set by the node that records this edit */
    public InstructionNode.NodeSupport support;

    private AnimationDocument document;
    private Index index;
    private int[] permutation;

    /**
     * @param permutation for each old position, the new position of the child
     */
    public ReorderEdit(AnimationDocument document, Index index, int[] permutation) {
        this.document = document;
        this.index = index;
        // Copied, so the caller cannot change the recorded order afterwards.
        this.permutation = permutation.clone();
    }

    private void reorder(int[] perm) {
        // The previous flag is restored rather than cleared, so a replay made while already
        // adjusting leaves it set.
        boolean old = support != null && support.adjusting;
        if (support != null) {
            support.adjusting = true;
        }
        try {
            index.reorder(perm);
        } finally {
            if (support != null) {
                support.adjusting = old;
            }
        }
        document.setModified(true);
    }

    @Override
    public void undo() throws CannotUndoException {
        super.undo();
        int[] inverse = new int[permutation.length];
        // Example: permutation {1,2,0} sends old 0 to 1, 1 to 2 and 2 to 0; its inverse is
        // {2,0,1}.
        for (int i = 0; i < permutation.length; i++) {
            inverse[permutation[i]] = i;
        }
        reorder(inverse);
    }

    @Override
    public void redo() throws CannotRedoException {
        super.redo();
        reorder(permutation);
    }

    @Override
    public void die() {
        super.die();
        support = null;
        document = null;
        index = null;
    }
}
