/*
 * Moves the elements of a GroupAction into or out of its group at most 50 per turn of the event
 * queue, taking from the front of a shared list and reposting itself until the list is empty, with
 * the remaining count shown in the status bar. The last redo run attaches the group to the root
 * and calls endRedo. The last undo run refreshes each moved node and reselects them all.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;
import com.belmeza.ge.domain.NodeGroup;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.ApplicationStatusBar;

import java.awt.EventQueue;
import java.util.List;

/**
 * Moves one batch of elements into or out of the group, then schedules
 * itself again for the remaining elements.
 */
class GroupBatch implements Runnable
{
	private final List<GroupElement> elements;
	private final ApplicationContext context;
	private final GeometryNode group;
	private final boolean redo;
	private GroupAction action;

	/**
	 * Constructs <code>GroupBatch</code>.
	 */
	GroupBatch(GroupAction action, ApplicationContext context, GeometryNode group, List<GroupElement> elements, boolean redo)
	{
		this.action = action;
		this.elements = elements;
		this.context = context;
		this.redo = redo;
		this.group = group;
	}

	@Override
	public void run()
	{
		EnvironmentManager environmentManager = context.environmentManager;
		
		int elementCount = elements.size();
		int batchCount = elementCount < 50 ? elementCount : 50;
		List<GroupElement> batchList = elements.subList(0, batchCount);

		for(int i = 0 ; i < batchCount; i++)
		{
			GroupElement element = batchList.get(i);
			if(redo)
			{
				// Only the first moveToGroup of an element uses this path; later redos reuse the
				// transform it produced.
				NodeGroup[] path = environmentManager.getRootElement().getPath();
				element.moveToGroup(group, path);
			}
			else
				element.moveBackFromGroup(group);
		}
		// Clearing the sublist removes these entries from elements, so 75 elements become 25, then
		// 0 on the next run.
		batchList.clear();

		ApplicationStatusBar statusBar = context.window.getStatusBar();
		if(elements.size() == 0)
		{
			statusBar.setMessage("");
			GeometryNode root = environmentManager.getRootElement();
			if(redo)
			{
				// The group joins the root only after every element is inside it; undo removes it
				// from the root before the first batch.
				root.addChild(group);
				root.updateTransforms();
				action.endRedo(context);
			}
			else
			{
				root.updateTransforms();
				environmentManager.updateStats();
				SelectionManager selectionManager = environmentManager.selectionManager;
				selectionManager.clearSelection();
				
				WEnvironment env = environmentManager.getEnvironment();
				
				int count = action.elements.size();
				for(int i = 0; i < count; i++)
				{
					GroupElement element = action.elements.get(i);
					GeometryNode node = element.node;	
					node.update(env, false);
					selectionManager.addSelection(node);
				}
				
				selectionManager.fireSelectionChanged();
				context.documentManager.setGeometryModified(true);
				context.actionsManager.actionUndoDone(action);
			}
		}
		else
		{
			statusBar.setMessage("Remaining: " + elements.size());
			EventQueue.invokeLater(new GroupBatch(action, context, group, elements, redo));
		}
	}
}
