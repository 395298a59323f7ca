/*
 * Executes a ShowAllAction on the root element through the ActionsManager. The command is enabled
 * only when the status is true and an environment exists that holds at least one object.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;
import com.belmeza.core.WEnvironment;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.ui.commands.actions.ActionsManager;
import com.belmeza.ge.ui.commands.actions.ShowAllAction;

public class ShowAllCommand extends AbstractCommand {
  public ShowAllCommand(){
    super("showAllCommand");
    AppState.statusMask = 3;
  }
  
  public void doExecuteCommand() {
    EnvironmentManager em = context.environmentManager;
    ShowAllAction showAllAction = new ShowAllAction(em.getRootElement()); 
    ActionsManager am = context.actionsManager;
    am.executeAction(showAllAction);   
  }
  
  public void onStatusChanged(boolean appStatus) {
    EnvironmentManager environmentManager = context.environmentManager;
    WEnvironment environment = environmentManager.getEnvironment();
    // The bitwise & evaluates both sides, but the inner && still keeps getObjectsCount from being
    // called on a null environment.
    setEnabled(appStatus & (environment != null && environment.getObjectsCount() > 0));
  }
}
