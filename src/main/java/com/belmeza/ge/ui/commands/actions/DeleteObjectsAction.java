/*
 * Undoable delete of a list of nodes: the constructor wraps each node in a DeleteElement, and undo
 * and redo hand a fresh copy of that list to a DeleteBatch on the event queue. endRedo runs once
 * the last batch has removed everything.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

public class DeleteObjectsAction implements IUndoableAction
{
	final ArrayList<DeleteElement> elements = new ArrayList<DeleteElement>(); 
	
	public DeleteObjectsAction(List<GeometryNode> list)
	{
		int count = list.size();
		for(int i = 0; i < count; i++)
			elements.add(new DeleteElement(list.get(i)));
	}
	
	/**
	 * Restore the deleted objects to their original parents,
	 * working through them in batches.
	 */
	@Override
	public void undo(ApplicationContext context)
	{
		// A copy is passed because DeleteBatch empties its list, while the undo finish still reads
		// the full elements list to reselect the restored nodes.
		ArrayList<DeleteElement> list = new ArrayList<DeleteElement>(elements);
		EventQueue.invokeLater(new DeleteBatch(this, context, list, false));
	}

	/**
	 * Delete the objects from the scene again,
	 * working through them in batches.
	 */
	@Override
	public void redo(ApplicationContext context)
	{
		ArrayList<DeleteElement> list = new ArrayList<DeleteElement>(elements);
		EventQueue.invokeLater(new DeleteBatch(this, context, list, true));
	}
	
	/**
	 * Called by DeleteBatch after the final batch; the selection is emptied rather than pointed at
	 * the removed nodes.
	 */
	public void endRedo(ApplicationContext context)
	{
		EnvironmentManager environmentManager = context.environmentManager;
		environmentManager.updateStats();
		SelectionManager selectionManager = environmentManager.selectionManager;
		selectionManager.clearSelection();
		selectionManager.fireSelectionChanged();
		context.documentManager.setGeometryModified(true);
		context.actionsManager.actionRedoDone(this);
	}
}
