/*
 * Flips the surfaces of a fixed list of nodes. Undo and redo both run the same flip over every
 * node and mark the geometry modified, so undo depends on a second flip reversing the first.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.List;

public class FlipSurfacesAction implements IUndoableAction
{
	private final List<GeometryNode> nodes;
	
	public FlipSurfacesAction(List<GeometryNode> nodes)
	{
		this.nodes = nodes;
	}

	@Override
	public void undo(ApplicationContext context)
	{
		flipNodes(context);
		context.actionsManager.actionUndoDone(this);
	}

	@Override
	public void redo(ApplicationContext context)
	{
		flipNodes(context);
		context.actionsManager.actionRedoDone(this);
	}
	
	private void flipNodes(ApplicationContext context)
	{
		EnvironmentManager environmentManager = context.environmentManager;
		WEnvironment env = environmentManager.getEnvironment();
		// An empty list flips nothing but still marks the geometry modified and reports the action
		// done.
		int nodeCount = nodes.size();
		for(int i = 0; i < nodeCount; i++)
		{
			GeometryNode node = nodes.get(i);
			node.flipSurfaces(env);
		}
		context.documentManager.setGeometryModified(true);
	}
}
