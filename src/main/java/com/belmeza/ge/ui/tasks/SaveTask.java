/*
 * Asks the user what to save, settles the target file, then writes the scene geometry as VRML and
 * the collision structures to a companion .csx file. canStart runs the save dialog and, when
 * needed, the file chooser, and stores the chosen file as the document file. execute reads the
 * choices and file that canStart settled, and records any exception in saveFailed. done then
 * clears only the modified flags of the parts that were written. While the VRML writer is active,
 * getStatusMessage reports its progress as a percentage.
 */
package com.belmeza.ge.ui.tasks;

import com.belmeza.ge.common.FileNames;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.collision.WCollisionStructure;
import com.belmeza.collision.writer.WStructureWriter;
import com.belmeza.ge.domain.CollisionStructureNode;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.DocumentManager;
import com.belmeza.ge.ui.commands.FileChooser;
import com.belmeza.ge.ui.commands.FileChooserFilter;
import com.belmeza.ge.ui.support.DialogBuilder;
import com.belmeza.ge.ui.support.SaveChoice;
import com.belmeza.loader.geom.ifs.VRMLWriter;

import java.io.File;
import java.util.List;

public class SaveTask extends ApplicationTask {
  /**
   * The chooser offers a single filter, for .wrl files.
   */
  private final FileChooserFilter[] fileFilters = { new FileChooserFilter("VRML models (*.wrl)", new String[] { ".wrl" }) };

  private final String title;
 
  /**
   * Replaced by the chooser's result in canStart, and that result becomes the document file.
   */
  private File file;

  /**
   * When true, the chooser is shown even if the file already exists.
   */
  private boolean forceFileChoice;

  /**
   * Non-null only while the VRML write is running, so getStatusMessage can show live progress.
   */
  private VRMLWriter vrmlWriter;
  
  private String statusMessage;

  private SaveChoice choices;

  /**
   * Set by execute on any exception, so done keeps the modified flags set.
   */
  private boolean saveFailed;

  private final String collisionName;
  
  public SaveTask(final ApplicationContext context, final File file, final boolean forceFileChoice, final SaveChoice initialChoices, final String collisionName, final String title) {
    super(context);
    this.file = file;
    this.forceFileChoice = forceFileChoice;
    this.choices = initialChoices;
    this.collisionName = collisionName;
    this.title = title;
  }

  @Override
  protected final boolean canStart() {
    // A null result from the dialog ends the task before anything is written.
    choices = DialogBuilder.saveDialog(context, choices, collisionName, title);
    if (choices == null) {
      return false;
    }
    
    // The chooser is needed when it is forced, when there is no file yet, or when the file is
    // missing on disk; if nothing was chosen to save, the task stops instead.
    if (forceFileChoice || file == null || ! file.exists()) {
      if (choices.allFalse()) {
        return false;
      }
 
      FileChooser fileChooser = FileChooser.getFileChooser();
      // The current file is passed as the starting choice; a null result is caught by the check
      // below.
      file = fileChooser.saveFile(context.window, "Save", fileFilters, file);
      if (file != null) {
        fileChooser.addRecentFile(file);
      }
    }
    
    if (file == null) {
      return false;
    }

    // The document file is set before execute runs, because the .csx path there is derived from
    // it.
    context.documentManager.setDocumentFile(file);
    context.eventManager.fireStatusChanged(false);
    return true;
  }

  @Override
  public void execute() {
    EnvironmentManager environmentManager = context.environmentManager;
    DocumentManager documentManager = context.documentManager;

    GeometryNode rootElement = environmentManager.getRootElement();

    try {
      if (choices.objects) {
        statusMessage = String.format("Saving VRML: %s", FileNames.displayName(file));
        vrmlWriter = new VRMLWriter(file);
        vrmlWriter.write(rootElement.toVGroup());
        // Cleared so that getStatusMessage falls back to statusMessage.
        vrmlWriter = null;
      }
      
      if (choices.boxes) {
        // This local shadows the file field: it is the document file with the .csx suffix, not the
        // VRML file.
        File file = DocumentManager.getFile(documentManager.getDocumentFile(), ".csx");
        List csElements;
        // With no collision structures, an existing .csx is deleted rather than written empty, so
        // no stale structures remain next to the model.
        if ((csElements = environmentManager.getCSElements()).size() != 0) {
          statusMessage = String.format("Saving collision structures: %s", FileNames.displayName(file));
          writeCollisionStructures(file, csElements);
        } else if (file.exists()) {
          file.delete();
        }
      }
      
      boolean d3gChoice = choices.d3g;
    } catch (Exception exception) {
      // Any exception, including one in the middle of a write, marks the whole save as failed.
      saveFailed = true;
      exception.printStackTrace();
    }
  }

  /**
   * Writes the collision structures of the given tree nodes to the .csx file.
   */
  static void writeCollisionStructures(File file, List<CollisionStructureNode> nodes) throws Exception {
    // Every node is converted before the stream is opened, so a conversion failure leaves the
    // existing file untouched.
    List<WCollisionStructure> structures = new ArrayList<WCollisionStructure>();
    for (CollisionStructureNode node : nodes) {
      structures.add(node.toWCollisionStructure());
    }
    OutputStream out = new FileOutputStream(file);
    try {
      new WStructureWriter().write(out, structures);
    } finally {
      // Closing in finally releases the file even when the writer throws.
      out.close();
    }
  }

  @Override
  public void done() {
    context.window.getStatusBar().setMessage("");
    context.documentManager.setPristine(false);
    // A modified flag stays set for the parts this save did not write, and for all parts if it failed.
    context.documentManager.setGeometryModified(context.documentManager.isGeometryModified() && (saveFailed || !choices.objects));
    context.documentManager.setCollisionModified(context.documentManager.isCollisionModified() && (saveFailed || !choices.boxes));
    context.eventManager.fireStatusChanged(true);
  }

  @Override
  public String getStatusMessage() {
    // Progress is multiplied by 100 for display; for example, 0.4235 shows as "Saving to VRML:
    // 42.4%".
    if (vrmlWriter != null) {
      float done = 100.0f * vrmlWriter.getProgress();
      return String.format("Saving to VRML: %.1f%%", done);
    }
    return statusMessage;
  }

  /**
   * Holds the choices from the last dialog, which are null if the dialog returned null.
   */
  public SaveChoice getChoices() {
    return choices;
  }
  
}
