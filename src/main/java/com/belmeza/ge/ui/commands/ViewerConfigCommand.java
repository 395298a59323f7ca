package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.ConfigDialog;
import com.belmeza.viewer.WViewerConfig;
import com.belmeza.ge.common.ShapeMode;
import com.belmeza.viewer.IWViewerConfig;

import com.belmeza.ge.Main;

import java.util.prefs.Preferences;

/**
 * The command object for launching the configuration dialog
 */
public class ViewerConfigCommand extends AbstractCommand {

    public ViewerConfigCommand() {
        super("viewerConfigCommand");
        ShapeMode.mode = 3;
    }

    /**
     * Builds the viewer settings in layers: defaults from WViewerConfig, then system properties,
     * then stored "Viewer" preferences, so a stored preference overrides a property of the same
     * name.
     */
    public static IWViewerConfig readViewerConfig() {
        Preferences prefs = Main.settings.getPrefs().node("Viewer");
        WViewerConfig config = new WViewerConfig();
        config.readSystemProperties();
        // The stored show_fps preference wins, and is written back to the system property so later
        // readers of that property see the same value.
        boolean showFps = prefs.getBoolean("show_fps", config.isFpsEnabled());
        config.setFpsEnabled(showFps);
        // A missing preference passes null; whether that keeps the property value depends on the
        // setters in WViewerConfig.
        config.parseBufferType(prefs.get("buffer", null));
        config.parseTransparencyType(prefs.get("transparency", null));
        config.parseAALevelType(prefs.get("aalevel", null));
        return config;
    }

    /**
     * Execute the command.
     */
    @Override
    public void doExecuteCommand() {
        new ViewerConfigDialog(this);
    }

    /**
     * The modal dialog object.
     */
    static class ViewerConfigDialog extends ConfigDialog {

        protected ViewerConfigDialog(ViewerConfigCommand command) {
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
}
