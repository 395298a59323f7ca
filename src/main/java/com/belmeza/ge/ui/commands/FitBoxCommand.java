/*
 * Runs FitBoxAction on the selection manager's active box when that node has children and its
 * collision geometry has type BOX. onStatusChanged applies the same test, together with the
 * running flag, to enable the command. doExecuteCommand checks again before running the action, so
 * calling it while the test fails does nothing.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;
import com.belmeza.collision.geometries.WGeometryType;
import com.belmeza.collision.geometries.AWGeometry;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.ui.commands.actions.FitBoxAction;

public class FitBoxCommand extends AbstractCommand {
    public FitBoxCommand() {
        super("fitBoxCommand");
        AppState.state = 3;
    }

    @Override
    public void doExecuteCommand() {
        EnvironmentManager environmentManager = context.environmentManager;
      
        CollisionStructureNode node = environmentManager.selectionManager.getActiveBox();
        if (node != null) {
            int childCount = node.getChildCount();
            AWGeometry collisionGeometry = node.getCollisionGeometry();
            // A box with no children is skipped, and so is any active node whose geometry is not a
            // box.
            if (childCount != 0 && collisionGeometry.getType() == WGeometryType.BOX) {
                context.actionsManager.executeAction(new FitBoxAction(node));
            }
        }
    }

    @Override
    public void onStatusChanged(boolean running) {
        EnvironmentManager environmentManager = context.environmentManager;
      
        CollisionStructureNode node = environmentManager.selectionManager.getActiveBox();
        if (node != null) {
            int childCount = node.getChildCount();
            AWGeometry collisionGeometry = node.getCollisionGeometry();
            setEnabled(
                running &&
                childCount != 0 &&
                collisionGeometry.getType() == WGeometryType.BOX);
        } else {
            // With no active box the command is disabled whatever the running flag.
            setEnabled(false);
        }
    }
}
