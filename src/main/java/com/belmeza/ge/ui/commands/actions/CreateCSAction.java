/*
 * Reversibly inserts a collision structure node, either as a child of a parent node or, when the
 * parent is null, as a top-level element of the environment manager. Redo adds the node to the
 * environment and then attaches it. Undo disposes it from the environment and then detaches it.
 * Both make the node the active box, fire a selection change, mark the collision data as modified
 * and report to ActionsManager.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.ui.ApplicationContext;

public class CreateCSAction implements IUndoableAction {

   
    /**
     * A null parent means the node is a top-level element.
     */
    private final CollisionStructureNode parentNode;
    private final CollisionStructureNode node;

    /**
     * Create a new create operation.
     */
    public CreateCSAction(CollisionStructureNode parentNode, CollisionStructureNode node) {
    	this.parentNode=parentNode;
        this.node = node;

    }

    /**
     * {@inheritDoc} Perform a simple delete operation here.
     */
    @Override
    public void undo(ApplicationContext context) {
        EnvironmentManager environmentManager = context.environmentManager;

        // The node is disposed from the environment before it is detached, the reverse of redo's
        // order.
        node.dispose(environmentManager.getEnvironment());
        if(parentNode!=null) {
        parentNode.removeChild(node);
        }else {
        	// there is no parent so it's a top node	
        	environmentManager.removeCSElement(node);
        }
        context.documentManager.setCollisionModified(true);
        environmentManager.selectionManager.setActiveBox(node);
        environmentManager.selectionManager.fireSelectionChanged();
        
        context.actionsManager.actionUndoDone(this);
    }

    /**
     * {@inheritDoc} Re-add the node.
     */
    @Override
    public void redo(ApplicationContext context) {
    	
        EnvironmentManager environmentManager = context.environmentManager;

        // The node joins the environment before it is linked into the tree.
        node.add(environmentManager.getEnvironment());
        if(parentNode!=null ) {
       
            parentNode.addChild(node);
        }else {
        	// there is no parent so it's a top node	
        	environmentManager.addCSElement(node);
        }
        context.documentManager.setCollisionModified(true);
        environmentManager.selectionManager.setActiveBox(node);
        environmentManager.selectionManager.fireSelectionChanged();
        context.actionsManager.actionRedoDone(this);
    }
}
