package com.belmeza.ge.ui.commands;

import com.belmeza.ConfigDialog;
import com.belmeza.ViewerConfig;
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
        super(((ApplicationContext) command.context).window, ((ApplicationContext) command.context).services);
    }

    @Override
    protected final ViewerConfig loadConfig() {
        return ViewerConfigCommand.readViewerConfig();
    }

    @Override
    protected final boolean saveConfig(ViewerConfig cfg) {
        Preferences prefs = Main.settings.getPrefs().node("Viewer");
        prefs.put("buffer", cfg.getBuffer().toString());
        prefs.put("transparency", cfg.getTransparency().toString());
        prefs.put("aalevel", cfg.getAaLevel().toString());
        Main.settings.save();
        return true;
    }
}
