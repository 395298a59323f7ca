/*
 * Applies one FlipSurfacesAction to all selected nodes together. The command is enabled while
 * running with at least one node selected, and execution repeats that check.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.FlipSurfacesAction;

import java.util.Arrays;
import java.util.List;

public class FlipSurfacesCommand extends AbstractCommand {
    public FlipSurfacesCommand() {
        super("flipSurfacesCommand");
        AppState.state = 3;
    }

    @Override
    public void doExecuteCommand() {
        EnvironmentManager em = context.environmentManager;
        SelectionManager sm = em.selectionManager;
        
        if (sm.getSelectionCount() > 0) {
            // Arrays.asList gives a fixed-size list view of the selection array, in the array's
            // order.
            List<GeometryNode> nodes = Arrays.asList(sm.getSelection());
            context.actionsManager.executeAction(new FlipSurfacesAction(nodes));
        }
    }

    @Override
    public void onStatusChanged(boolean running) {
        int sc = context.environmentManager.selectionManager.getSelectionCount();
        setEnabled(running && sc > 0);
    }
}
