/*
 * Redo selects the stored node's parent when that parent is a GeometryNode; undo selects the
 * stored node itself, whatever redo did.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.NodeGroup;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;

/**
 * Select the parent of a node; undo selects the node again.
 */
public class GoToParentAction implements IUndoableAction
{
	private final GeometryNode node;

	public GoToParentAction(GeometryNode node)
	{
		this.node = node;
	}

	@Override
	public void undo(ApplicationContext context)
	{
		EnvironmentManager environmentManager = context.environmentManager;
		SelectionManager selectionManager = environmentManager.selectionManager;
		selectionManager.setSelection(node);
		selectionManager.fireSelectionChanged();
		context.actionsManager.actionUndoDone(this);
	}

	@Override
	public void redo(ApplicationContext context)
	{
		EnvironmentManager environmentManager = context.environmentManager;
		SelectionManager selectionManager = environmentManager.selectionManager;
		
		NodeGroup parentNode = node.getParentNode();
		// A parent that is null or only a NodeGroup leaves the selection untouched, yet the redo
		// is still reported done, so a later undo reselects the original node.
		if(parentNode instanceof GeometryNode)
		{
			selectionManager.setSelection((GeometryNode)parentNode);
			selectionManager.fireSelectionChanged();
		}

		context.actionsManager.actionRedoDone(this);
	}
}
