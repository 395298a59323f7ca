/*
 * Opens the shape builder dialog, creating it once and reusing it afterwards; constructing the
 * command sets AppState.mode to 3.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.ui.support.ShapeBuilderDialog;

public class CreateFaceCommand extends AbstractCommand {
    private ShapeBuilderDialog dialog;

    public CreateFaceCommand() {
        super("createFaceCommand");
        AppState.mode = 3;
    }

    @Override
    public void doExecuteCommand() {
        // Lazy creation means the same dialog instance, and any state it holds, is shown on every
        // later run.
        if (dialog == null) {
            dialog = new ShapeBuilderDialog(context);
        }
        dialog.setVisible(true);
    }

}
