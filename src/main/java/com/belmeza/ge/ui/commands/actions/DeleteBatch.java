/*
 * Removes or restores the elements of a DeleteObjectsAction in chunks of at most 50 per turn of
 * the AWT event queue, so a large delete or undo is spread over several runs. Each run takes from
 * the front of a shared list, posts a new DeleteBatch for what is left and updates the status bar.
 * The last run finishes the action: through endRedo for a delete, or by reselecting every deleted
 * node for an undo.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.ApplicationStatusBar;

import java.awt.EventQueue;
import java.util.List;

/**
 * Deletes or restores one batch of elements, then schedules itself again
 * for the remaining elements.
 */
class DeleteBatch implements Runnable
{
	/**
	 * Working copy that each run shrinks; the action's own elements list stays intact.
	 */
	private final List<DeleteElement> elements;
	private final ApplicationContext context;
	private final boolean redo;
	private DeleteObjectsAction action;

	/**
	 * Constructs <code>DeleteBatch</code>.
	 */
	DeleteBatch(DeleteObjectsAction action, ApplicationContext context, List<DeleteElement> elements, boolean redo)
	{
		this.action = action;
		this.elements = elements;
		this.context = context;
		this.redo = redo;
	}

	@Override
	public void run()
	{
		WEnvironment environment = context.environmentManager.getEnvironment();
		int elementCount = elements.size();
		int batchCount = elementCount < 50 ? elementCount : 50;
		List<DeleteElement> batchList = elements.subList(0, batchCount);

		for(int i = 0 ; i < batchCount; i++)
		{
			DeleteElement element = batchList.get(i);
			if(redo)
				element.removeFromScene(environment);
			else
				element.restoreToScene(environment);
		}
		// Clearing the sublist view removes these entries from elements itself, so 120 elements
		// leave 70, then 20, then 0 over three runs.
		batchList.clear();

		ApplicationStatusBar statusBar = context.window.getStatusBar();
		if(elements.size() == 0)
		{
			statusBar.setMessage("");
			if(redo)
				action.endRedo(context);
			else
			{
				EnvironmentManager environmentManager = context.environmentManager;
				environmentManager.updateStats();
				SelectionManager selectionManager = environmentManager.selectionManager;
				selectionManager.clearSelection();
				
				int count = action.elements.size();
				for(int i = 0; i < count; i++)
				{
					DeleteElement element = action.elements.get(i);
					selectionManager.addSelection(element.node);
				}
				
				selectionManager.fireSelectionChanged();
				context.documentManager.setGeometryModified(true);
				context.actionsManager.actionUndoDone(action);
			}
		}
		else
		{
			statusBar.setMessage("Remaining: " + elements.size());
			EventQueue.invokeLater(new DeleteBatch(action, context, elements, redo));
		}
	}
}
