/*
 * Adds an empty child reference system under the selected RSNode, or under the document's root
 * node, as an undoable edit; its id is made unique in the document from "object". The enabled
 * state follows a listener on the lookup's WorldDocument result and is on when a document or an
 * RSNode is available. The edit is applied once and then passed to the undo manager. Undo removes
 * the child from its environment, and redo adds the same instance again with a new identity joint
 * to the parent.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.core.AWRS;
import com.belmeza.core.joints.WJoint;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.nodes.RSNode;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;

public final class AddObjectAction extends AbstractAction implements ContextAwareAction {
    private Lookup lookup;
    private Lookup.Result<WorldDocument> documentResult;
    private WorldDocument document;

    public AddObjectAction() {
		this(Utilities.actionsGlobalContext());
    }
	
	public AddObjectAction(Lookup lookup) {
		super("AddObjectAction");
        AKContextAction.configure(this, "AddObjectAction");
        putValue(SHORT_DESCRIPTION, getValue(NAME));
        this.lookup = lookup;
        this.documentResult = lookup.lookupResult(WorldDocument.class);
        documentResult.addLookupListener(new LookupListener() {
            public void resultChanged(LookupEvent e) {
                updateEnabled();
            }
        });
        updateEnabled();
	}
    
    public final Action createContextAwareInstance(Lookup lookup) {
        return new AddObjectAction(lookup);
    }

    private void updateEnabled() {
        final Collection documents = documentResult.allInstances();
        if (documents.isEmpty()) {
            document = null;
        } else {
            document = (WorldDocument) documents.iterator().next();
        }
        // The action stays enabled with only a document, because actionPerformed can then find the
        // root node through the document.
        setEnabled((document != null) || (findNode() != null));
    }

    private RSNode findNode() {
        return lookup.lookup(RSNode.class);
    }

	public final void actionPerformed(ActionEvent e) {
        RSNode node = findNode();
        if ((node == null) && (document != null)) {
            // When the context holds no RSNode, the document's node delegate supplies it; with
            // neither, the action does nothing.
            node = document.getNodeDelegate().getLookup().lookup(RSNode.class);
        }
        if (node != null) {
            AddObjectEdit edit = new AddObjectEdit(node);
            edit.doEdit();
            node.getDocument().getUndoRedoManager().addEditAndNotify(edit);
        }
	}
    
    static class AddObjectEdit extends AbstractUndoableEdit {
        private RSNode node;
        private AWRS rs;
        
        private AddObjectEdit(RSNode node) {
            this.node = node;
            // The unique id is generated once, so every redo re-adds an object under the same id.
            this.rs = new AWRS(node.getDocument().getUniqueId("object", null));
        }
        
        /** Release references to a large data structure. */
        @Override
        public void die() {
            super.die();
            this.node = null;
            this.rs = null;
        }
        
        public void redo() throws CannotRedoException {
            super.redo();
            doEdit();
        }
        
        public void undo() throws CannotUndoException {
            super.undo();
            // Removes the object from its environment, which requires doEdit to have added it.
            rs.getEnvironment().removeObject(rs);
            node.updateChildren();
            node.getDocument().setModified(true);
        }

        void doEdit() {
            final AWRS root = node.getRs();
            root.getEnvironment().addObject(rs);
            // The joint with an identity transform places the child at the parent's origin. It is
            // created for its effect only, and each doEdit makes a new one.
            new WJoint(root, rs, new WHMatrix());
            node.updateChildren();
            node.getDocument().setModified(true);
        }
    }
}
