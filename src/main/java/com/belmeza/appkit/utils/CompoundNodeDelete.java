package com.belmeza.appkit.utils;

import com.belmeza.appkit.api.AKDocument;
import com.belmeza.appkit.api.AKUndoRedoManager;
import com.belmeza.appkit.picking.AKSelectionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

import org.openide.explorer.ExtendedDelete;
import org.openide.nodes.Node;
import org.openide.util.lookup.ServiceProvider;

/**
 * Deletes several nodes as one undoable step. Registered as the explorer's extended delete: when
 * every selected node is a {@link Provider} of the same document, their {@link DeleteEdit}s are
 * applied and recorded together in the document's undo manager instead of one step per node.
 */
@ServiceProvider(service = ExtendedDelete.class)
public class CompoundNodeDelete implements ExtendedDelete {

    /**
     * Removal of one node's object, built before anything is removed and applied by
     * {@link #doEdit()}; undo puts the object back.
     */
    public interface DeleteEdit extends UndoableEdit {
        void doEdit();
    }

    /**
     * Node that can describe its own removal as a {@link DeleteEdit}.
     */
    public interface Provider {
        /**
         * @return the edit, or null when the node cannot be removed
         */
        DeleteEdit createDeleteEdit();
    }

    /**
     * Applies the edits in order and records them as a single undoable step. Does nothing when
     * the list is empty.
     */
    public static void doDelete(AKUndoRedoManager undoRedo, List<? extends DeleteEdit> edits) {
        if (edits.isEmpty()) {
            return;
        }
        // Collects the applied edits so that one undo reverts all of them.
        CompoundEdit compound = new CompoundEdit();
        for (DeleteEdit edit : edits) {
            // Each edit is applied before it is added. If one throws, the earlier ones stay
            // applied and nothing is recorded.
            edit.doEdit();
            compound.addEdit(edit);
        }
        // A CompoundEdit cannot be undone while still in progress, so it must be ended before it
        // is recorded.
        compound.end();
        // With no undo manager the nodes are still removed, only without an undo step.
        if (undoRedo != null) {
            undoRedo.addEditAndNotify(compound);
        }
    }

    /**
     * Handles the deletion only when all nodes are providers with a document in their lookup,
     * all the same one; otherwise returns false and the nodes are destroyed one by one. Nodes
     * whose ancestor is also being deleted are left to the ancestor's edit.
     */
    @Override
    public boolean delete(Node[] nodes) throws IOException {
        if (nodes == null || nodes.length == 0) {
            return false;
        }
        AKDocument document = null;
        // All nodes are checked before any edit is built, so a mixed selection falls back with
        // nothing changed.
        for (Node node : nodes) {
            if (!(node instanceof Provider)) {
                return false;
            }
            AKDocument d = node.getLookup().lookup(AKDocument.class);
            // The document is compared by identity; each node must hold the very same object.
            if (d == null || (document != null && d != document)) {
                return false;
            }
            document = d;
        }
        List<Node> all = Arrays.asList(nodes);
        List<DeleteEdit> edits = new ArrayList<DeleteEdit>();
        for (Node node : nodes) {
            // Every ancestor up to the root is checked, not only the direct parent.
            if (hasAncestorIn(node, all)) {
                continue;
            }
            DeleteEdit edit = ((Provider) node).createDeleteEdit();
            if (edit != null) {
                edits.add(edit);
            }
        }
        // The selection is cleared before the edits run, so it never refers to removed objects.
        if (document instanceof AKSelectionManager.Provider) {
            AKSelectionManager sm = ((AKSelectionManager.Provider) document).getSelectionManager();
            if (sm != null) {
                sm.setSelection(null);
            }
        }
        // True is returned and the document marked modified even when every provider returned
        // null.
        doDelete(document.getUndoRedoManager(), edits);
        document.setModified(true);
        return true;
    }

    /**
     * Walks to the root for each node: cost is depth times the number of nodes.
     */
    private static boolean hasAncestorIn(Node node, List<Node> nodes) {
        for (Node p = node.getParentNode(); p != null; p = p.getParentNode()) {
            if (nodes.contains(p)) {
                return true;
            }
        }
        return false;
    }
}
