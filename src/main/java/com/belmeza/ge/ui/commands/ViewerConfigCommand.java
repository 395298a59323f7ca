package com.belmeza.ge.ui.commands;

import com.belmeza.Environment2;
import com.belmeza.ShapeMode;
import com.belmeza.ViewerConfig;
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
    public static ViewerConfig readViewerConfig() {
        Preferences prefs = Main.settings.getPrefs().node("Viewer");
        Environment2 config = new Environment2();
        config.setBuffer(System.getProperty("com.belmeza.viewer.buffer"));
        config.setTransparency(System.getProperty("com.belmeza.viewer.transparency"));
        config.setAaLevel(System.getProperty("com.belmeza.viewer.aalevel"));
        config.smooth = Environment2.readBoolean("com.belmeza.viewer.smooth", config.smooth);
        config.showFps = Environment2.readBoolean("com.belmeza.viewer.show_fps", config.showFps);
        config.debug = Environment2.readBoolean("com.belmeza.viewer.debug", config.debug);
        // The stored show_fps preference wins, and is written back to the system property so later
        // readers of that property see the same value.
        boolean showFps = prefs.getBoolean("show_fps", config.showFps);
        config.showFps = showFps;
        System.setProperty("com.belmeza.viewer.show_fps", Boolean.toString(showFps));
        // A missing preference passes null; whether that keeps the property value depends on the
        // setters in Environment2.
        config.setBuffer(prefs.get("buffer", null));
        config.setTransparency(prefs.get("transparency", null));
        config.setAaLevel(prefs.get("aalevel", null));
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
