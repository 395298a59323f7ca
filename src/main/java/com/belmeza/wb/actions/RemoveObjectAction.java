/*
 * Deletes the selected scene objects as one undoable step. Each selected RSNode is turned into a
 * RemoveRsEdit, and the collected edits are handed to CompoundNodeDelete together with the
 * document's undo manager.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.appkit.utils.AKMultiContextAction;
import com.belmeza.appkit.utils.CompoundNodeDelete;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.nodes.RSNode;
import com.belmeza.wb.nodes.RemoveRsEdit;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.util.Utilities;

public final class RemoveObjectAction extends AKMultiContextAction<RSNode>
{

	public RemoveObjectAction()
	{
		this(Utilities.actionsGlobalContext());
	}

	public RemoveObjectAction(Lookup context)
	{
		super(context);
		AKContextAction.configure(this, "RemoveObjectAction");
		// The tooltip repeats the configured name.
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
	}

	@Override
	public final Class<RSNode> contextClass()
	{
		return RSNode.class;
	}

	@Override
	public final Action createContextAwareInstance(Lookup actionContext)
	{
		return new RemoveObjectAction(actionContext);
	}

	@Override
	protected final void performAction(ActionEvent e, Collection<? extends RSNode> instances)
	{
		// The document is taken from the global action context, not this instance's lookup, and
		// without one nothing happens.
		final WorldDocument doc = Utilities.actionsGlobalContext().lookup(WorldDocument.class);

		if (null != doc)
		{
			final List<RemoveRsEdit> rl = new ArrayList<>();
			for (RSNode node : instances)
			{
				final RemoveRsEdit r = RemoveRsEdit.build(doc, node);
				// Nodes for which build returns null are left out of the delete.
				if (null != r)
					rl.add(r);
			}
			CompoundNodeDelete.doDelete(doc.getUndoRedoManager(), rl);
		}
	}
}
