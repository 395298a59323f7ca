package com.belmeza.te.ui;

import com.belmeza.te.welcome.WelcomePanel;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JScrollPane;

import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Welcome page: links to create or open a project, the recent projects and the choice whether the
 * page opens at startup (module preference "showOnStartup", true by default).
 */
public final class WelcomePageTopComponent extends TopComponent {

    private static final String PREFERRED_ID = "WelcomePageTopComponent";

    private static WelcomePageTopComponent instance;

    public WelcomePageTopComponent() {
        setName(NbBundle.getMessage(WelcomePageTopComponent.class, "CTL_WelcomePageTopComponent"));
        setToolTipText(NbBundle.getMessage(WelcomePageTopComponent.class, "HINT_WelcomePageTopComponent"));
        setLayout(new BorderLayout());
        JScrollPane scroll = new JScrollPane(new WelcomePanel());
        // Without a border the page reaches the edges of the window.
        scroll.setBorder(null);
        add(scroll, BorderLayout.CENTER);
    }

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only. To obtain
     * the singleton instance, use {@link #findInstance()}.
     */
    public static synchronized WelcomePageTopComponent getDefault() {
        if (instance == null) {
            instance = new WelcomePageTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the WelcomePageTopComponent instance. Never call {@link #getDefault} directly!
     */
    public static synchronized WelcomePageTopComponent findInstance() {
        // The window system may already have restored this window from its settings, and that
        // instance is the one to return.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win instanceof WelcomePageTopComponent) {
            return (WelcomePageTopComponent) win;
        }
        if (win != null) {
            Logger.getLogger(WelcomePageTopComponent.class.getName()).warning(
                    "There seem to be multiple components with the '" + PREFERRED_ID + "' ID.");
        }
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    /**
     * Startup task (registered under Modules/UIReady): opens the welcome page in the editor area
     * when the user has not switched it off.
     */
    public static final class Opener implements Runnable {
        @Override
        public void run() {
            // The default is true, so the page opens at startup until the preference is set to
            // false.
            if (NbPreferences.forModule(WelcomePageTopComponent.class).getBoolean("showOnStartup", true)) {
                WelcomePageTopComponent tc = findInstance();
                // A page that is already open is not docked again, only brought to the front.
                if (!tc.isOpened()) {
                    // Docked into the editor mode when that mode exists; otherwise open() places
                    // it wherever the window system chooses.
                    Mode mode = WindowManager.getDefault().findMode("editor");
                    if (mode != null) {
                        mode.dockInto(tc);
                    }
                    tc.open();
                }
                // Activated even when it was already open, so the page is in front after startup.
                tc.requestActive();
            }
        }
    }
}
