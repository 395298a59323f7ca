/*
 * Undoes the last action through the shared ActionsManager. It is enabled only while the status is
 * true and an undo is available.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.ui.commands.actions.ActionsManager;

public class UndoCommand extends AbstractCommand {
  public UndoCommand() {
    super("undoCommand");
    AppState.statusMask = 3;
  }
  
  public void doExecuteCommand() {
    ActionsManager actionsManager = context.actionsManager;
    // Checked again here, so running the command with nothing to undo does nothing.
    if (actionsManager.canUndo()) {
      actionsManager.undoAction();
    }
  }

  public void onStatusChanged(boolean appStatus) {
    ActionsManager actionsManager = context.actionsManager;
    setEnabled(appStatus & actionsManager.canUndo());
  }  
}
