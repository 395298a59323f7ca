/*
 * Calls WVxLibrary.init, makes the platform lookup use AKLookupProvider, then on the Swing event
 * thread builds and shows the application window and, when a second argument is given, opens that
 * file through the document manager.
 */
package com.belmeza.ge;

import com.belmeza.ge.ui.AKLookupProvider;
import com.belmeza.ge.ui.ApplicationWindow;
import com.belmeza.ge.ui.ApplicationWindowConfigurer;
import com.belmeza.vxn.WVxLibrary;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

/**
 * Starts the geometry editor. Arguments: the licence file, then the model (.wrl) to open.
 */
public class Main
{
    /**
     * True when the os.name property starts with "mac" in any letter case; an absent property
     * counts as empty, which gives false.
     */
    public static final boolean isMac = System.getProperty("os.name", "").toLowerCase().startsWith("mac");

    public static final Settings settings = new Settings(Preferences.userNodeForPackage(Main.class));

    public static void main(final String[] args)
    {
        WVxLibrary.init();
        // Lookup.getDefault() builds the class named by this property.
        System.setProperty("org.openide.util.Lookup", AKLookupProvider.class.getName());
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                ApplicationWindow window = new ApplicationWindow(new ApplicationWindowConfigurer());
                window.setVisible(true);
                // Only args[1] is opened, so with one argument or none the window starts empty.
                if (args.length > 1)
                {
                    window.getContext().documentManager.doOpen(new File(args[1]), true);
                }
            }
        });
    }
}
