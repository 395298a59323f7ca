package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Renames a fixed list of nodes; undo gives each node back its own former name.
 */
public class FindAndReplaceAction implements IUndoableAction
{
	private final ArrayList<GeometryNode> nodes;
	private final String newName;
	private final String oldName;
	private final String[] oldNames;
	private boolean showMessage = true;

	/**
	 * 
	 * @param nodes List of modified nodes
	 * @param oldName Name matched
	 * @param newName Name to replace for all matching nodes
	 */
	public FindAndReplaceAction(ArrayList<GeometryNode> nodes, String oldName, String newName)
	{
		this.nodes = nodes;
		this.newName = newName;
		this.oldName = oldName;
		oldNames = new String[nodes.size()];
		for(int i = 0; i < oldNames.length; i++)
			oldNames[i] = nodes.get(i).name;
	}

	/**
	 * Give all nodes their old name back.
	 */
	@Override
	public void undo(ApplicationContext context)
	{
		int count = nodes.size();
		for(int i = 0; i < count; i++)
		{
			GeometryNode node = nodes.get(i);
			node.name = oldNames[i];
			node.updateName();
		}

		context.actionsManager.actionUndoDone(this);
	}

	/**
	 * Give all nodes the new name; the first time a summary message is shown.
	 */
	@Override
	public void redo(ApplicationContext context)
	{
		int count = nodes.size();
		for(int i = 0; i < count; i++)
		{
			GeometryNode node = nodes.get(i);
			node.name = newName;
			node.updateName();
		}

		context.actionsManager.actionRedoDone(this);
		
		// The summary dialog appears only on the first redo, which is the initial execution; later
		// redos stay silent.
		if(showMessage)
		{
			showMessage = false;
			String msg = String.format(context.services.getString("findAndReplaceCommand.message"), 
					oldName == null ? "(null)" : oldName, count);
			String caption = context.services.getString("findAndReplaceCommand.caption");

			JOptionPane.showMessageDialog(context.window, msg, caption, JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
