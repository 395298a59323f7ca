/*
 * Saves the current document through the DocumentManager, as a plain save or a save-as depending
 * on the constructor flag. It is enabled only while the status is true and a document file is set.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.ui.DocumentManager;

public class SaveModelCommand extends AbstractCommand {
  private final boolean saveAs;
  
  public SaveModelCommand(boolean saveAs) {
    super(saveAs ? "saveAsCommand" : "saveCommand");
    this.saveAs = saveAs;
  }
  
  public void doExecuteCommand() {
    context.documentManager.doSave(saveAs);
  }

  public void onStatusChanged(boolean appStatus) {
    DocumentManager dm = context.documentManager;
    boolean hasDocFile = dm.getDocumentFile() != null;
    setEnabled(appStatus && hasDocFile);
  }
  
}
