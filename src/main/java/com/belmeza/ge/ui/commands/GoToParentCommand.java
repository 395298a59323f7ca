/*
 * Runs GoToParentAction on the single selected node. The command is enabled only while running
 * with exactly one node selected, and execution checks the count again, so any other selection
 * size does nothing.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.GoToParentAction;

public class GoToParentCommand extends AbstractCommand {
    public GoToParentCommand() {
        super("goToParentCommand");
        AppState.state = 3;
    }

    @Override
    public void doExecuteCommand() {
        EnvironmentManager environmentManager = context.environmentManager;
      
        SelectionManager selectionManager = environmentManager.selectionManager;
        if (selectionManager.getSelectionCount() == 1) {
            // Index 0 exists here because the count was just found to be exactly one.
            GeometryNode node = selectionManager.getSelection(0);
            context.actionsManager.executeAction(new GoToParentAction(node));
        }
    }

    @Override
    public void onStatusChanged(boolean running) {
        EnvironmentManager environmentManager = context.environmentManager;
      
        int sc = environmentManager.selectionManager.getSelectionCount();
        setEnabled(running && sc == 1);
    }
}
