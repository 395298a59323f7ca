/*
 * Redoes the last undone action through the shared ActionsManager. It is enabled only while the
 * status is true and a redo is available.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.ui.commands.actions.ActionsManager;

public class RedoCommand extends AbstractCommand {
  public RedoCommand() {
    super("redoCommand");
    AppState.statusMask = 3;
  }
  
  
  public void doExecuteCommand() {
    ActionsManager actionsManager = context.actionsManager;
    // Checked again here, so running the command with nothing to redo does nothing.
    if (actionsManager.canRedo()) {
      actionsManager.redoAction();
    }
  }
  
  public void onStatusChanged(boolean appStatus) {
    ActionsManager actionsManager = context.actionsManager;
    setEnabled(appStatus & actionsManager.canRedo());
  }
  
}
