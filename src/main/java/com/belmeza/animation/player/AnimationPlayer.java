package com.belmeza.animation.player;

import com.belmeza.core.WEnvironment;
import com.belmeza.e.LoadedSequence;
import com.belmeza.lm.VersionInfo;
import com.belmeza.lm.ui.LicenseDialog;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.units.MMKS;
import com.belmeza.viewer.WViewerConfig;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The animation player: a viewer in which training sequences play through the training runtime.
 * The subclasses put it on the screen: {@link DesktopPlayer} in a window of its own, {@link WebStartPlayer} for Web Start,
 * and the applet's WebPlayer in a web page.
 * <p>
 * Before it plays, the player is set up ({@link SetupTask}): its plug-ins are created and the licence
 * status is read. Only a licensed player plays; an unlicensed one, or one whose status is not read
 * yet, shows no sequence but a notice above the view that says so and offers the action to get a
 * licence ({@link #createAction(String)}).
 */
public abstract class AnimationPlayer {

    /** The type of the action that leads to a licence. */
    public static final String LICENSE = "License Manager";

    /** Licence status as {@link VersionInfo#license} gives it: a valid licence. */
    public static final int LICENSED = 3;

    /**
     * The plug-ins by type, with the class of the provider that creates each one. A provider that
     * is not on the class path gives no plug-in.
     */
    private static final String[][] PLUGINS = {
        { "touch", "com.belmeza.animation.player.touch.TouchManagerProvider" },
    };

    private final PlayerViewer viewer;
    /** The training runtime that plays the sequences in the viewer. */
    protected final PlayerRuntime runtime;
    /** The plug-ins created, by type. */
    private final Map<String, Object> plugins = new HashMap<String, Object>();
    private boolean touchManager = false;
    /**
     * -1 means the status has not been read yet. Until setLicense runs, play() refuses every
     * sequence and the notice says the licence was not checked.
     */
    private int license = -1;
    private String error;

    /**
     * A player whose viewer is set up for the driver found; without one it takes the viewer's
     * defaults.
     */
    public AnimationPlayer(GLDriver installation) {
        WViewerConfig config;
        // Without a driver, the viewer gets its defaults plus whatever the system properties set.
        if (installation != null) {
            config = installation.createViewerConfig();
        } else {
            config = new WViewerConfig();
            config.readSystemProperties();
        }
        viewer = new PlayerViewer(config);
        WEnvironment environment = new WEnvironment(MMKS.newInstance());
        viewer.setEnvironment(environment);
        runtime = new PlayerRuntime(this, environment, viewer);

        // Escape leaves the program where the player may do so: a key binding while a Swing
        // component has the focus, a key listener while the GL view has it
        JComponent component = (JComponent) viewer.getComponent();
        // This binding fires for whichever component of the window has the focus, not only for
        // this one.
        component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "exit");
        // exit() does nothing unless canExit() allows it, so a player that may not end the program
        // ignores Escape.
        component.getActionMap().put("exit", new AbstractAction("exit") {
            public void actionPerformed(ActionEvent e) {
                exit();
            }
        });
        viewer.getControl().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    exit();
                }
            }
        });
    }

    public PlayerViewer getViewer() {
        return viewer;
    }

    public abstract void setFullscreen(boolean fullscreen);

    public abstract boolean isFullscreen();

    /**
     * Asks for the size of the sequence's screen; a player whose size is given from outside
     * ignores it.
     */
    public abstract void setSize(Dimension size);

    /**
     * Whether the player may end the program, when its window is closed or Escape is pressed.
     */
    public abstract boolean canExit();

    /**
     * Set by the touch plug-in when a touch screen drives the player.
     */
    public void setTouchManager(boolean touchManager) {
        this.touchManager = touchManager;
    }

    public boolean isTouchManager() {
        return touchManager;
    }

    /**
     * The licence status of this player for the data of a valid licence (the key/value pairs of
     * its two lines). The stored licence is valid for the player itself; a player that is bound to
     * more, such as the web player to the site it is licensed for, checks that here.
     */
    protected int a(Properties data) {
        return LICENSED;
    }

    /**
     * The action of the given type offered with the licence notice: here it opens the licence
     * manager, and the notice follows the status it leaves.
     */
    protected Action createAction(String type) {
        return new AbstractAction(type) {
            public void actionPerformed(ActionEvent e) {
                Window window = SwingUtilities.getWindowAncestor(viewer.getComponent());
                // The dialog gets an owner only when the viewer sits in a JFrame; in any other
                // window it opens without one.
                LicenseDialog dialog = new LicenseDialog(window instanceof JFrame ? (JFrame) window : null);
                dialog.setVisible(true);
                setLicense(readLicense());
            }
        };
    }

    /**
     * Creates the plug-ins of every known type (player set-up, off the event thread).
     */
    final void loadPlugins() {
        for (String[] plugin : PLUGINS) {
            Object created = null;
            try {
                // The provider is loaded by name, so the player runs without the plug-in's
                // classes. The provider needs a no-argument constructor and must be a
                // PluginProvider; otherwise the ClassCastException is caught below.
                PluginProvider provider = (PluginProvider) Class.forName(plugin[1]).getDeclaredConstructor().newInstance();
                created = provider.createPlugin(plugin[0], this);
            } catch (ClassNotFoundException e) {
                // Plug-in not installed
            } catch (Exception e) {
                // Any other failure, such as a missing constructor, a wrong type or a provider
                // that throws, is logged, and the player goes on without that plug-in.
                System.err.println("Plug-in " + plugin[0] + " not loaded: " + e);
            } catch (LinkageError e) {
                System.err.println("Plug-in " + plugin[0] + " not loaded: " + e);
            }
            // A provider may return null, in which case no plug-in of that type is kept.
            if (created != null) {
                // This map is written off the event thread, so every access to it is synchronized
                // on the map.
                synchronized (plugins) {
                    plugins.put(plugin[0], created);
                }
            }
        }
    }

    /**
     * The licence status: what the licence store reports, and for a valid licence what this
     * player makes of its data.
     */
    final int readLicense() {
        // Every status other than LICENSED is returned unchanged; licenseText turns it into the
        // notice text.
        int status = VersionInfo.license;
        if (status == LICENSED) {
            Properties data = new Properties();
            try {
                data.load(new StringReader(lines(VersionInfo.line1, VersionInfo.line2)));
            } catch (IOException e) {
                // a StringReader does not fail
            }
            // For a valid licence, the player's own verdict replaces the store's status.
            status = a(data);
        }
        return status;
    }

    /**
     * A null line becomes an empty line that adds no key. For example, line1 null and line2 "a=b"
     * give "\na=b", which loads as {a=b}.
     */
    private static String lines(String line1, String line2) {
        return (line1 == null ? "" : line1) + "\n" + (line2 == null ? "" : line2);
    }

    /**
     * Keeps the licence status and shows the notice for it (event thread).
     */
    final void setLicense(int status) {
        // The status is stored first, because updateNotice reads it.
        license = status;
        if (status != LICENSED) {
            System.out.println("Player not licensed (status " + status + ")");
        }
        updateNotice();
    }

    /**
     * Puts the player on the screen once it is set up; the web player is shown by its page.
     */
    void open() {
    }

    /**
     * Shows a loaded sequence in place of the one before and plays its first animation (event
     * thread). A player that is not licensed shows the licence notice instead, releases the
     * sequence and returns null: nothing is shown or played.
     */
    final Execution play(LoadedSequence loaded) {
        // Any earlier load error is cleared here, so the notice then shows either nothing or the
        // licence text.
        error = null;
        if (license != LICENSED) {
            // The sequence is released here because it never reaches the runtime. Callers get null
            // and no execution follows.
            loaded.getSource().release();
            updateNotice();
            return null;
        }
        runtime.show(loaded);
        setSize(loaded.getAnimationSet().getVisualConfiguration().getScreenSize());
        started(loaded);
        updateNotice();
        // Only the first animation plays. A set with no animations throws
        // IndexOutOfBoundsException here.
        WAnimationSequence first = loaded.getAnimationSet().getAnimations().get(0);
        return runtime.start(first);
    }

    /**
     * Told that a sequence is shown, before it plays.
     */
    void started(LoadedSequence loaded) {
    }

    /**
     * Reports a sequence that cannot be played, in the notice above the view (event thread).
     */
    final void showError(String message) {
        System.err.println(message);
        // An error notice takes priority over the licence notice until the next play() clears it.
        error = message;
        updateNotice();
    }

    /**
     * The text the notice above the view shows, or null while it is hidden.
     */
    public final String getNotice() {
        return viewer.getNotice();
    }

    private void updateNotice() {
        // Order of precedence: an error, then the licence notice with its action, and only a
        // licensed player without an error hides the notice.
        if (error != null) {
            viewer.showNotice(error);
        } else if (license != LICENSED) {
            viewer.showNotice(licenseText(license), createAction(LICENSE));
        } else {
            viewer.hideNotice();
        }
    }

    private static String licenseText(int status) {
        switch (status) {
        // -1 is this class's initial status, before setLicense is first called. The value 1 and
        // every unlisted value fall to the default text.
        case -1:
            return "License not checked: this player is not licensed.";
        case 0:
            return "License not found: this player is not licensed.";
        case 2:
            return "License has expired: this player is not licensed.";
        default:
            return "License is not valid: this player is not licensed.";
        }
    }

    /**
     * Opens a sequence's link in the browser.
     */
    void showLink(String link) {
        try {
            // Browsing may be unavailable, for example in a headless JVM. The link is then only
            // logged.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(link));
            } else {
                System.err.println("No browser to open " + link);
            }
        } catch (IOException e) {
            System.err.println("Unable to open " + link + ": " + e.getMessage());
        } catch (URISyntaxException e) {
            System.err.println("Unable to open " + link + ": " + e.getMessage());
        }
    }

    /**
     * Ends the program, where the player may.
     */
    final void exit() {
        if (canExit()) {
            // The runtime is released first, because System.exit runs no more of the player's
            // code.
            runtime.release();
            System.exit(0);
        }
    }
}
