/*
 * Adds a new frame to the reference system of a given tree node as an undoable edit; the frame has
 * an identity transform and the id "frame". actionPerformed builds the edit, runs it once, then
 * hands it to the document's undo manager. Undo removes that same frame instance and redo adds it
 * again, each time refreshing the node's children and marking the document modified.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.core.WFrame;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.wb.nodes.RSNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class AddFrameAction extends AbstractAction {
    private RSNode node;
	
	public AddFrameAction(RSNode node) {
		super("AddFrameAction");
        AKContextAction.configure(this, "AddFrameAction");
		this.node = node;
	}

	public final void actionPerformed(ActionEvent e) {
        Edit edit = new Edit(node);
        // The edit is applied here, and registering it afterwards makes it the step that undo
        // reverses.
        edit.doEdit();
		node.getDocument().getUndoRedoManager().addEditAndNotify(edit);
	}
    
    static class Edit extends AbstractUndoableEdit {
        private RSNode node;
        private WFrame frame;
        
        private Edit(RSNode node) {
            this.node = node;
            // The frame is created once in the constructor, so every redo re-adds the very
            // instance that undo removed.
            this.frame = new WFrame(new WHMatrix());
            frame.setId("frame");
        }
        
        /** Release references to a large data structure. */
        @Override
        public void die() {
            super.die();
            this.node = null;
            this.frame = null;
        }
        
        public void redo() throws CannotRedoException {
            super.redo();
            doEdit();
        }
        
        public void undo() throws CannotUndoException {
            super.undo();
            node.getRs().removeFrame(frame);
            node.updateChildren();
            node.getDocument().setModified(true);
        }

        void doEdit() {
            node.getRs().addFrame(frame);
            node.updateChildren();
            node.getDocument().setModified(true);
        }
    }
}
