/*
 * Renames the single selected geometry node. It asks for the new name in a dialog and executes a
 * RenameAction through the ActionsManager, so the rename takes the same path as other edits. The
 * command is enabled only when the status is true and exactly one node is selected.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.ActionsManager;
import com.belmeza.ge.ui.commands.actions.RenameAction;
import com.belmeza.ge.ui.support.DialogBuilder;

public class RenameCommand extends AbstractCommand {
  public RenameCommand() {
    super("renameCommand");
    AppState.statusMask = 3;
  }

  public void doExecuteCommand() {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager selectionManager = environmentManager.selectionManager;
    int size = selectionManager.getSelectionCount();
    if (size == 1) {
      GeometryNode node = selectionManager.getSelection(0);
      String oldName = node.name;
      // A node without a name is offered an empty default in the dialog.
      if (oldName == null) {
        oldName = "";
      }
     
      String newName = DialogBuilder.newStringDialog(context.window, "Rename", "New Name:", oldName);
      // A null result from the dialog leaves the node unchanged and executes no action.
      if (newName != null) {
        RenameAction renameAction = new RenameAction(node, newName);
        ActionsManager am = context.actionsManager;
        am.executeAction(renameAction);
      }
    }
  }

  public void onStatusChanged(boolean appStatus) {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager selectionManager = environmentManager.selectionManager;
    int size = selectionManager.getSelectionCount();
    setEnabled(appStatus && size == 1);
  }

}
