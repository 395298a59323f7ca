/*
 * Exports the selected geometry nodes to a user-chosen directory by queuing an ExportGTSTask on
 * the task manager; constructing the command sets AppState.mode to 3.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.tasks.ExportGTSTask;

import java.io.File;

public class ExportNodeToGTSCommand extends AbstractCommand {
  public ExportNodeToGTSCommand() {
    super("exportNodeToGTSCommand");
    AppState.mode = 3;
  }

  @Override
  public void doExecuteCommand() {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager sm = environmentManager.selectionManager;
    GeometryNode[] geom = sm.getSelection();
    if (geom != null && geom.length > 0) {
      // The key "export-gts" picks a cached chooser with its own remembered directory, kept apart
      // from other export types.
      FileChooser ch = FileChooser.getFileChooser("export-gts");
      File dir = ch.chooseDirectory(context.window,
                                         "Export");
      if (dir != null) {
        // Event handling is switched off only after a directory is chosen, so cancelling the
        // dialog leaves events enabled.
        context.eventManager.setEnabled(false);
        // setLastDir also writes the directory to preferences, so the next export starts there.
        ch.setLastDir(dir);
        context.taskManager.execute(new ExportGTSTask(context, geom, dir));
      }
    }
  }

  @Override
  public void onStatusChanged(boolean enabled) {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager sm = environmentManager.selectionManager;
    setEnabled(enabled && sm.getSelectionCount() != 0);
  }
}
