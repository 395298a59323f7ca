package com.belmeza.ge.ui.commands;

import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.CollapseAction;

/**
 * Collapses the shapes of the single selected node into one shape, as an undoable action.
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
        if (sm.getSelectionCount() == 1)
        {
            context.actionsManager.executeAction(new CollapseAction(sm.getSelection(0)));
        }
    }

    @Override
    public void onStatusChanged(boolean status)
    {
        setEnabled(status && context.environmentManager.selectionManager.getSelectionCount() == 1);
    }
}
