/*
 * Reversibly deletes a collision structure node. Its parent is captured when the action is built,
 * so undo can reattach it. Redo disposes the node from the environment, detaches it and clears the
 * selection. Undo adds it back to the environment, reattaches it and makes it the active box. Both
 * notify the parent, refresh the stats, mark the collision data as modified and report to
 * ActionsManager.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;
import com.belmeza.ge.domain.NodeGroup;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;

public class DeleteBoxAction implements IUndoableAction {

   
    private final CollisionStructureNode node;
    private final NodeGroup parent;

    /**
     * Create a new delete operation.
     */
    public DeleteBoxAction(CollisionStructureNode node) {
        this.node = node;
        // The parent must be read here, because redo's removeFromParent detaches the node and undo
        // still needs the parent.
        this.parent = node.getParentNode();
    }

    /**
     * {@inheritDoc} Re-add the node.
     */
    @Override
    public void undo(ApplicationContext context) {
        EnvironmentManager environmentManager = context.environmentManager;

        WEnvironment environment = environmentManager.getEnvironment();
        this.node.add(environment);
        this.parent.addChild(this.node);
        // The parent is notified after the child is added so its listeners see the restored node.
        this.parent.fireNodeChanged();
        environmentManager.updateStats();
        SelectionManager selectionManager = context.environmentManager.selectionManager;
        selectionManager.setActiveBox(this.node);
        selectionManager.fireSelectionChanged();
        context.documentManager.setCollisionModified(true);
        context.actionsManager.actionUndoDone(this);
    }

    /**
     * {@inheritDoc} Perform a simple delete operation here.
     */
    @Override
    public void redo(ApplicationContext context) {
        EnvironmentManager environmentManager = context.environmentManager;

        WEnvironment environment = environmentManager.getEnvironment();
        // Disposal from the environment comes before detaching, mirroring undo's add before
        // addChild.
        this.node.dispose(environment);
        this.node.removeFromParent();
        this.parent.fireNodeChanged();
        environmentManager.updateStats();
        SelectionManager sm = context.environmentManager.selectionManager;
        // The selection is cleared because the deleted node may have been selected.
        sm.clearSelection();
        sm.fireSelectionChanged();
        context.documentManager.setCollisionModified(true);
        context.actionsManager.actionRedoDone(this);
    }
}
