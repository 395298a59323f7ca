/*
 * Task that loads the material library and then opens the material dialog for MaterialCommand.
 * canStart checks for a "materials" directory and asks the user to pick one when it is missing or
 * not a directory. execute loads the library from that directory. done builds the MaterialDialog,
 * stores it on the command, clears needsLoad, shows the dialog and marks the current selection in
 * it.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.materials.MaterialDialog;
import com.belmeza.ge.ui.tasks.ApplicationTask;

import java.io.File;

class LoadTask extends ApplicationTask {
    /**
     * A relative path, resolved against the process working directory.
     */
    private File materialDir = new File("materials");
    private MaterialCommand command;

    LoadTask(MaterialCommand command, ApplicationContext context) {
        super(context);
        this.command = command;
    }

    @Override
    protected final boolean canStart() {
        if (!materialDir.exists() || !materialDir.isDirectory()) {
            FileChooser fc = FileChooser.getFileChooser();
            File dir = fc.chooseDirectory(context.window, "Material Directory");
            // Returns false when the chooser yields no directory.
            if (dir == null) return false;

            materialDir = dir;
        }

        return materialDir.exists();
    }

    @Override
    public String getStatusMessage() {
        return "Loading material library...";
    }

    @Override
    protected void execute() {
        context.materialManager.load(materialDir);
    }

    @Override
    protected void done() {
        EnvironmentManager em = context.environmentManager;

        SelectionManager sm = em.selectionManager;

        context.window.getStatusBar().setMessage("");

        // The dialog is stored before needsLoad is cleared, so MaterialCommand's else branch finds
        // dialog set.
        command.dialog = new MaterialDialog(context);
        command.needsLoad = false;
        command.dialog.showDialog();
        // The selection is applied after the dialog is shown.
        command.dialog.setSelected(sm.getSelection());
    }
}
