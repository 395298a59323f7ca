/*
 * Selects every node under the root element by executing a SelectAllAction through the
 * ActionsManager, and hands the action the previous selection as well. The command is enabled only
 * when the status is true and an environment exists that holds at least one object.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;
import com.belmeza.core.WEnvironment;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.commands.actions.ActionsManager;
import com.belmeza.ge.ui.commands.actions.SelectAllAction;

public class SelectAllCommand extends AbstractCommand {
  public SelectAllCommand(){
    super("selectAllCommand");
    AppState.statusMask = 3;
  }
  
  public void doExecuteCommand() {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager selectionManager = environmentManager.selectionManager;
    // Passes null, not an empty array, when nothing was selected.
    GeometryNode[] oldSelection = (selectionManager.getSelectionCount() > 0) ? selectionManager.getSelection() : null;
    SelectAllAction selectAllAction = new SelectAllAction(environmentManager.getRootElement(), oldSelection); 
    ActionsManager am = context.actionsManager;
    am.executeAction(selectAllAction);   
  }
  
  public void onStatusChanged(boolean appStatus) {
    EnvironmentManager environmentManager = context.environmentManager;
    WEnvironment environment = environmentManager.getEnvironment();
    // The null check runs before getObjectsCount, so a missing environment simply disables the
    // command.
    setEnabled(appStatus & (environment!=null && environment.getObjectsCount()>0)); 
  }
}
