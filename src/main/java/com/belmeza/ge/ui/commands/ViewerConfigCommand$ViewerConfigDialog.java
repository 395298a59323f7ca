package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.ConfigDialog;
import com.belmeza.viewer.IWViewerConfig;

import com.belmeza.ge.Main;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.prefs.Preferences;

/**
 * The modal dialog object.
 */
class ViewerConfigCommand$ViewerConfigDialog extends ConfigDialog {

    protected ViewerConfigCommand$ViewerConfigDialog(ViewerConfigCommand command) {
        // The command's context is cast to ApplicationContext; any other context type fails here
        // with a ClassCastException.
        super(command.context.window, command.context.services);
    }

    @Override
    protected final IWViewerConfig loadConfig() {
        return ViewerConfigCommand.readViewerConfig();
    }

    @Override
    protected final boolean saveConfig(IWViewerConfig cfg) {
        Preferences prefs = Main.settings.getPrefs().node("Viewer");
        prefs.put("buffer", cfg.getBufferType().toString());
        prefs.put("transparency", cfg.getTransparencyType().toString());
        prefs.put("aalevel", cfg.getAALevelType().toString());
        Main.settings.save();
        return true;
    }
}
