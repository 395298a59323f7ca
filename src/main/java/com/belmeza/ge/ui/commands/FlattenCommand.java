/*
 * Applies FlattenAction to the selected node when exactly one node is selected. The command is
 * enabled only while running with a single selection, and execution repeats the single-selection
 * check.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.FlattenAction;

public class FlattenCommand extends AbstractCommand {
    public FlattenCommand() {
        super("flattenCommand");
        AppState.state = 3;
    }

    @Override
    public void doExecuteCommand() {
        EnvironmentManager em = context.environmentManager;
        SelectionManager sm = em.selectionManager;
        
        int sc = sm.getSelectionCount();
        // With zero or several nodes selected nothing happens; for example, a count of 2 is
        // ignored.
        if (sc == 1) {
            GeometryNode node = sm.getSelection(0);
            // Index 0 exists here because the count was just found to be exactly one.
            context.actionsManager.executeAction(new FlattenAction(node));
        }
    }

    @Override
    public void onStatusChanged(boolean running) {
        int sc = context.environmentManager.selectionManager.getSelectionCount();
        setEnabled(running && sc == 1);
    }
}
