/*
 * Disposes the main window when run; construction sets AppState.mode to 3.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

public class ExitCommand extends AbstractCommand {
  public ExitCommand() {
    super("exitCommand");
    AppState.mode = 3;
  }

  @Override
  public void doExecuteCommand() {
    context.window.dispose();
  }

}
