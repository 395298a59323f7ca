package com.belmeza.animation;

import com.belmeza.vxn.WVxLibrary;

/**
 * Start-up settings of the animation player, run first by every start (desktop, Web Start and
 * applet) before any AWT or GL class is used.
 * <p>
 * The player draws through heavyweight OpenGL canvases: Java2D must not draw into them through
 * DirectDraw, and AWT must not erase their background before each frame, which makes them flicker.
 * A value the user gave on the command line is kept.
 */
public final class StartupSettings {

    private StartupSettings() {
    }

    public static void apply() {
        WVxLibrary.init();
        // Must be set before AWT starts, because the toolkit reads these properties when it
        // initialises.
        setDefault("sun.java2d.noddraw", "true");
        setDefault("sun.awt.noerasebackground", "true");
    }

    private static void setDefault(String key, String value) {
        try {
            // Only a property the user has not set gets a default, so a command-line value always
            // wins.
            if (System.getProperty(key) == null) {
                System.setProperty(key, value);
            }
        } catch (SecurityException e) {
            // An applet in a sandbox may not set properties; the defaults then stay.
        }
    }
}
