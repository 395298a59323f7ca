/*
 * Deletes the selected geometry nodes, or the active collision structure box when nothing is
 * selected, by running the matching action through the actions manager; constructing the command
 * sets AppState.mode to 3.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.DeleteBoxAction;
import com.belmeza.ge.ui.commands.actions.DeleteObjectsAction;

import java.util.Arrays;

public class DeleteCommand extends AbstractCommand {
  public DeleteCommand() {
    super("deleteCommand");
    AppState.mode = 3;
  }

  @Override
  public void doExecuteCommand() {
    SelectionManager sm = context.environmentManager.selectionManager;
    int selectionCount = sm.getSelectionCount();
    // The selection takes priority, so the active box is deleted only when nothing is selected.
    if (selectionCount > 0) {
      GeometryNode[] geoms = sm.getSelection();
      DeleteObjectsAction doa = new DeleteObjectsAction(Arrays.asList(geoms));
      context.actionsManager.executeAction(doa);
    } else {
      CollisionStructureNode cs = sm.getActiveBox();
      if (cs != null) {
        // direct delete
        DeleteBoxAction dba = new DeleteBoxAction(cs);
        context.actionsManager.executeAction(dba);
      }
    }
  }

  @Override
  public void onStatusChanged(boolean enabled) {
    // check selection
    SelectionManager sm = context.environmentManager.selectionManager;
    int selectionCount = sm.getSelectionCount();
    // The command is enabled only when enabled is true and there is a selection or an active box.
    setEnabled(enabled && (selectionCount > 0 || sm.getActiveBox() != null));
  }

}
