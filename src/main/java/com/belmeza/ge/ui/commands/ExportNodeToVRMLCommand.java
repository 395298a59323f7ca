/*
 * Exports either the selected geometry nodes or, when nothing is selected, the active collision
 * structure box to a user-chosen directory. Each case queues its own VRML export task on the task
 * manager, after turning off event handling and remembering the directory. Constructing the
 * command sets AppState.mode to 3.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.tasks.ExportCSToVRMLTask;
import com.belmeza.ge.ui.tasks.ExportGeomToVRMLTask;

import java.io.File;

public class ExportNodeToVRMLCommand extends AbstractCommand {
  public ExportNodeToVRMLCommand() {
    super("exportNodeToVRMLCommand");
    AppState.mode = 3;
  }

  @Override
  public void doExecuteCommand() {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager sm = environmentManager.selectionManager;
    GeometryNode[] geom = sm.getSelection();
    // The selection takes priority over the active box, the same order onStatusChanged checks.
    if (geom != null && geom.length > 0) {
      FileChooser ch = FileChooser.getFileChooser("export-vrml");
      File dir = ch.chooseDirectory(context.window,
                                         "Export");
      if (dir != null) {
        context.eventManager.setEnabled(false);
        ch.setLastDir(dir);
        context.taskManager.execute(new ExportGeomToVRMLTask(context, geom, dir));
      }
    }
    else {
      CollisionStructureNode activeBox = sm.getActiveBox();
      if (activeBox != null) {
        // Both branches use the "export-vrml" key, so they share one cached chooser and one
        // remembered directory.
        FileChooser ch = FileChooser.getFileChooser("export-vrml");
        File dir = ch.chooseDirectory(context.window,
                                           "Export");
        if (dir != null) {
          // As in the selection branch, events are turned off only after a directory has been
          // chosen.
          context.eventManager.setEnabled(false);
          ch.setLastDir(dir);
          context.taskManager.execute(new ExportCSToVRMLTask(context, activeBox, dir));
        }
      }
    }
  }

  @Override
  public void onStatusChanged(boolean enabled) {
    EnvironmentManager environmentManager = context.environmentManager;
    SelectionManager sm = environmentManager.selectionManager;
    // Enabled when the frame allows it and there is either a selection or an active box, the two
    // cases doExecuteCommand can export.
    setEnabled(enabled && (sm.getSelectionCount() != 0 || sm.getActiveBox() != null));
  }
}
