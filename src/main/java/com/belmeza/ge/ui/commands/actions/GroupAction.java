package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

/**
 * An undoable action that moves nodes into a group node.
 * The work is split up into batches.
 */
public class GroupAction implements IUndoableAction
{
	/**
	 * The group is attached directly to the root when the grouping completes.
	 */
	private final GeometryNode group;
	final List<GroupElement> elements = new ArrayList<GroupElement>(); 
	
	/**
	 * Each object in the list will adjust its transform so its position in global space is the same but
	 * so the transform is relative to the group object.
	 * When the event is undone, each object is re-added to its original parent node and its original
	 * transform is restored.
	 *  
	 * @param group Group node to group elements into.
	 * @param list List of nodes to group.
	 */
	public GroupAction(GeometryNode group, List<GeometryNode> list)
	{
		this.group = group;
		
		int count = list.size();
		for(int i = 0; i < count; i++)
		{
			GeometryNode node = list.get(i);
			// Each element stores its current parent and transform, so the action must be built
			// before any node is moved.
			elements.add(new GroupElement(node));
		}
	}
	
	/**
	 * Remove the group, then move any objects that were in it
	 * back to their original parents and positions.
	 */
	@Override
	public void undo(ApplicationContext context)
	{
		EnvironmentManager environmentManager = context.environmentManager;
		GeometryNode root = environmentManager.getRootElement();
 		// The group is detached right away; its children are moved back by later batches.
 		root.removeChild(group);
		
		// A copy is passed because batches consume the list they process.
		ArrayList<GroupElement> list = new ArrayList<GroupElement>(elements);
		EventQueue.invokeLater(new GroupBatch(this, context, group, list, false));
	}

	/**
	 * Redo the operation by moving any scene objects 
	 * into the group and adding the group to the root.
	 */
	@Override
	public void redo(ApplicationContext context)
	{
		ArrayList<GroupElement> list = new ArrayList<GroupElement>(elements);
		EventQueue.invokeLater(new GroupBatch(this, context, group, list, true));
	}
	
	/**
	 * Called by the last redo batch after the group is attached to the root; it selects the group.
	 */
	public void endRedo(ApplicationContext context)
	{
		EnvironmentManager environmentManager = context.environmentManager;
		environmentManager.updateStats();
		SelectionManager selectionManager = environmentManager.selectionManager;
		selectionManager.setSelection(group);
		selectionManager.fireSelectionChanged();
		context.documentManager.setGeometryModified(true);
		context.actionsManager.actionRedoDone(this);
	}
}
