/*
 * Each run creates a new LicenseDialog, passing the application window to its constructor, and
 * makes it visible.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.lm.ui.LicenseDialog;

import com.belmeza.ge.ui.ApplicationWindow;

/**
 * Opens the license dialog.
 */
public class LicenseManagerCommand extends AbstractCommand {
    public LicenseManagerCommand() {
        super("licenseManagerCommand");
    }

    @Override
    public void doExecuteCommand() {
        ApplicationWindow window = context.window;
        new LicenseDialog(window).setVisible(true);
    }
}
