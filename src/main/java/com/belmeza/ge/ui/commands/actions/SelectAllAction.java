/*
 * Replaces the selection with every node under a root that has shapes, and can restore the
 * previous selection. The node list is gathered once at construction, so redo selects the nodes
 * found then.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class SelectAllAction implements IUndoableAction {
    private final List<GeometryNode> nodes = new ArrayList<>();
    private final GeometryNode[] previousSelection;


    public SelectAllAction(GeometryNode root, GeometryNode[] previousSelection) {
        root.getNodesWithShapes(nodes);
        this.previousSelection = previousSelection;
    }


    public void undo(ApplicationContext context) {
        SelectionManager selectionManager = context.environmentManager.selectionManager;
        selectionManager.clearSelection();
        // A null previous selection makes undo leave nothing selected.
        if (previousSelection != null){
            int size = previousSelection.length;
            for (int i = 0; i < size; i++)
                selectionManager.addSelection(previousSelection[i]);
        }

        // Listeners are notified once, after the selection is rebuilt, rather than once per added
        // node.
        selectionManager.fireSelectionChanged();
        context.actionsManager.actionUndoDone(this);
    }


    public void redo(ApplicationContext context) {
        SelectionManager selectionManager = context.environmentManager.selectionManager;
        // Clearing first makes redo replace the current selection rather than extend it.
        selectionManager.clearSelection();

        int nodesCount = nodes.size();
        for (int i = 0; i < nodesCount; i++) {
            GeometryNode shape = nodes.get(i);
            selectionManager.addSelection(shape);
        }

        selectionManager.fireSelectionChanged();
        context.actionsManager.actionRedoDone(this);
    }
}
