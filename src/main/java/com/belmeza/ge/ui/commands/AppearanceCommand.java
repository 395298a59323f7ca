package com.belmeza.ge.ui.commands;

import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.support.ColorDialog;

import java.util.Arrays;

/**
 * Edits the colours of the selected nodes' shapes in the colour dialog; the dialog records each
 * change as an undoable appearance action.
 */
public class AppearanceCommand extends AbstractCommand
{
    private ColorDialog dialog;

    public AppearanceCommand()
    {
        super("appearanceCommand");
    }

    @Override
    public void doExecuteCommand()
    {
        SelectionManager sm = context.environmentManager.selectionManager;
        if (sm.getSelectionCount() > 0)
        {
            // The dialog is created on first use and then kept, so later runs reuse the same
            // window.
            if (dialog == null)
            {
                dialog = new ColorDialog(context, "Appearance");
            }
            // The selection is passed as it is now, and only when it holds at least one node.
            dialog.edit(Arrays.asList(sm.getSelection()));
        }
    }

    @Override
    public void onStatusChanged(boolean status)
    {
        // Enabled only while the status allows it and at least one node is selected.
        setEnabled(status && context.environmentManager.selectionManager.getSelectionCount() > 0);
    }
}
