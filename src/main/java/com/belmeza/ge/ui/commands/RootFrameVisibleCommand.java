/*
 * Toggle command that shows or hides the environment's root frame to match its Swing selected
 * state, which starts as false.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.EnvironmentManager;

import javax.swing.Action;

public class RootFrameVisibleCommand extends AbstractCommand {
  public RootFrameVisibleCommand() {
    super("rootFrameVisibleCommand");
    putValue(Action.SELECTED_KEY, false);
    AppState.statusMask = 3;
  }

  public void doExecuteCommand() {
    Object selected = getValue(Action.SELECTED_KEY);
    // Only Boolean.TRUE counts as selected, so a missing value hides the frame.
    boolean newValue = (selected == Boolean.TRUE);
    EnvironmentManager environmentManager = context.environmentManager;
    environmentManager.getRootFrame().setVisible(newValue);
    // Fires a status change so that the other commands refresh their enabled state.
    context.eventManager.fireStatusChanged(true);
  }

}
