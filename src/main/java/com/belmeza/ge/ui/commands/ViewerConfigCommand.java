package com.belmeza.ge.ui.commands;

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
     * Builds the viewer settings in layers: defaults from Environment2, then system properties,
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
        // setters in Environment2.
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
        new ViewerConfigCommand$ViewerConfigDialog(this);
    }
}
