package com.belmeza.ge.ui.commands;

import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.CollapseAction;

/**
 * Collapses the shapes of the single selected node into one shape, as an undoable action. Offered
 * only for a node that has shapes, since a group has none to collapse.
 */
public class CollapseCommand extends AbstractCommand
{
    public CollapseCommand()
    {
        super("collapseCommand");
    }

    @Override
    public void doExecuteCommand()
    {
        SelectionManager sm = context.environmentManager.selectionManager;
        // The enabling test is repeated here, so a run after the selection has changed does
        // nothing.
        if (sm.getSelectionCount() == 1 && !sm.getSelection(0).getShapes().isEmpty())
        {
            context.actionsManager.executeAction(new CollapseAction(sm.getSelection(0)));
        }
    }

    @Override
    public void onStatusChanged(boolean status)
    {
        SelectionManager sm = context.environmentManager.selectionManager;
        // Exactly one node, and it must have at least one shape; several nodes or a group leave it
        // disabled.
        setEnabled(status && sm.getSelectionCount() == 1 && !sm.getSelection(0).getShapes().isEmpty());
    }
}
