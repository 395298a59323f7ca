/*
 * Splits the single selected node by executing a SplitAction on it through the ActionsManager. It
 * runs only when exactly one node is selected and that node's shapes field is non-null.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.ActionsManager;
import com.belmeza.ge.ui.commands.actions.SplitAction;

public class SplitCommand extends AbstractCommand {
  public SplitCommand() {
    super("splitCommand");
    AppState.statusMask = 3;
  }
  
  public void doExecuteCommand() {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager selectionManager = environmentManager.selectionManager;
    if (selectionManager.getSelectionCount() == 1) {
      GeometryNode node = selectionManager.getSelection(0);
      if (node.shapes != null) {
        SplitAction splitAction = new SplitAction(node); 
        ActionsManager am = context.actionsManager;
        am.executeAction(splitAction);
      }
    }
  }
  
  public void onStatusChanged(boolean appStatus) {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager selectionManager = environmentManager.selectionManager;
    // The shapes field is not checked here, so a lone node without shapes enables the command, and
    // running it then does nothing.
    setEnabled(appStatus && selectionManager.getSelectionCount() == 1); 
  }
}
