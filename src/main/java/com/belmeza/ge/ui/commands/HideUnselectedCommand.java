/*
 * Runs HideUnselectedAction with the root node and the current selection passed as a list. The
 * command is enabled while running with a non-empty selection.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.HideUnselectedAction;

import java.util.Arrays;
import java.util.List;

public class HideUnselectedCommand extends AbstractCommand {
    public HideUnselectedCommand() {
        super("hideUnselectedCommand");
        AppState.state = 3;
    }

    @Override
    public void doExecuteCommand() {
        EnvironmentManager environmentManager = context.environmentManager;
        SelectionManager selectionManager = environmentManager.selectionManager;
      
        // An empty selection runs nothing, which matches the enabling test in onStatusChanged.
        if (selectionManager.getSelectionCount() != 0) {
            // The list is a fixed-size view of the selection array.
            List<GeometryNode> selection = Arrays.asList(selectionManager.getSelection());
            context.actionsManager.executeAction(new HideUnselectedAction(environmentManager.getRootElement(), selection));
        }
    }

    @Override
    public void onStatusChanged(boolean running) {
        EnvironmentManager environmentManager = context.environmentManager;
      
        SelectionManager selectionManager = environmentManager.selectionManager;
        setEnabled(running && selectionManager.getSelectionCount() != 0);
    }
}
