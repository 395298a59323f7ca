/*
 * Lets the user pick a gap in a dialog, then runs an undoable clean-surfaces action over every
 * selected node; the command is enabled only while something is selected.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.CleanSurfacesAction;
import com.belmeza.ge.ui.support.GapDialog;

import java.util.Arrays;

/**
 * Cleans the surfaces of the selected nodes, merging vertices closer than the gap chosen in the
 * gap dialog, as an undoable action.
 */
public class CleanSurfacesCommand extends AbstractCommand
{
    private GapDialog gapDialog;

    public CleanSurfacesCommand()
    {
        super("cleanSurfacesCommand");
    }

    @Override
    public void doExecuteCommand()
    {
        SelectionManager sm = context.environmentManager.selectionManager;
        if (sm.getSelectionCount() > 0)
        {
            if (gapDialog == null)
            {
                // The dialog is built on the first run and kept in the field, so later runs show
                // the same instance.
                gapDialog = new GapDialog(context, "Clean Surfaces");
            }
            gapDialog.showDialog();
            // Only a dialog that reports valid input leads to an action; otherwise the command
            // ends with nothing changed.
            if (gapDialog.isValid())
            {
                context.actionsManager.executeAction(
                        new CleanSurfacesAction(Arrays.asList(sm.getSelection()), gapDialog.getGap()));
            }
        }
    }

    @Override
    public void onStatusChanged(boolean status)
    {
        // Checked again on each status event: the status flag must be true and at least one node
        // selected.
        setEnabled(status && context.environmentManager.selectionManager.getSelectionCount() > 0);
    }
}
