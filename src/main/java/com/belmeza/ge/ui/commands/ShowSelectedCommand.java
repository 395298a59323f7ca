/*
 * Shows or hides the selected nodes by executing a ShowSelectedAction on them through the
 * ActionsManager. The constructor flag picks between show and hide and also picks the resource
 * key.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.ActionsManager;
import com.belmeza.ge.ui.commands.actions.ShowSelectedAction;

import java.util.Arrays;
import java.util.List;

public class ShowSelectedCommand extends AbstractCommand {
  private final boolean show;
  
  public ShowSelectedCommand(boolean show) {
    super(show ? "showSelectedCommand" : "hideSelectedCommand");
    this.show = show;
    AppState.statusMask = 3;
  }
  
  public void doExecuteCommand() {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager selectionManager = environmentManager.selectionManager;
    // An empty selection executes nothing.
    if (selectionManager.getSelectionCount() != 0) {
      GeometryNode[] selectedNodes = selectionManager.getSelection();
      List<GeometryNode> list;
      // Arrays.asList gives a fixed-size list that is backed by the selection array.
      list = Arrays.asList(selectedNodes);
      ShowSelectedAction showSelectedAction = new ShowSelectedAction(list, show); 
      ActionsManager am = context.actionsManager;
      am.executeAction(showSelectedAction);
    } 
  }
  
  public void onStatusChanged(boolean appStatus) {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager selectionManager = environmentManager.selectionManager;
    // Folds the selection check into the status and passes the result to the base class handler,
    // rather than calling setEnabled directly as the sibling commands do.
    appStatus = appStatus && selectionManager.getSelectionCount() != 0;
    super.onStatusChanged(appStatus);
  }
}
