/*
 * Supplies the hooks and settings ApplicationWindow queries while building and closing: it
 * installs the system look and feel on construction, configures popups before components exist,
 * sizes the window, and by default shows every bar and allows closing.
 */
package com.belmeza.ge.ui;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

public class ApplicationWindowConfigurer
{
    private Rectangle bounds;

    public ApplicationWindowConfigurer() {
        try
        {
            // A failure is only printed, leaving the current look and feel in place.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception ex)
        {
            System.err.println(ex.getMessage());
        }
    }

    public void onPreWindowOpen(final ApplicationWindow window)
    {
        ApplicationWindowConfigurer configurer;
        // Bounds stay null until the first open, then default to the usable screen area and are
        // kept for later calls.
        if ((configurer = this).bounds == null)
            configurer.bounds = GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getMaximumWindowBounds();
        window.setBounds(configurer.bounds);
    }

    public void onPreInitialize()
    {
        // Heavyweight tooltips and menus are drawn as separate windows instead of inside the
        // frame's layered pane.
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
        ToolTipManager.sharedInstance().setEnabled(true);
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    }

    public boolean onPreWindowClose(final ApplicationWindow window)
    {
        // Returning false keeps the window open, since dispose checks this.
        return true;
    }

    public boolean isMenuBarVisible()
    {
        return true;
    }

    public boolean isToolBarVisible()
    {
        return true;
    }

    public boolean isStatusBarVisible()
    {
        return true;
    }
}
