/*
 * Hosts the animation player in an applet. init runs once, applies startup settings, creates the
 * page proxy and calls startup either at once or when the applet is first shown. startup plays
 * with the driver from GLDriver.load() when there is one; otherwise ConfigurationSupport detects a
 * driver and calls play. play loads the animation parameter through LoadSequenceTask and
 * SetupTask. onEvent tracks the running Execution so destroy can stop it before releasing the
 * player.
 */
package com.belmeza.animation.player.web;

import com.belmeza.animation.StartupSettings;
import com.belmeza.animation.player.EventBus;
import com.belmeza.animation.player.Execution;
import com.belmeza.animation.player.GLDriver;
import com.belmeza.animation.player.LoadSequenceTask;
import com.belmeza.animation.player.SetupTask;
import com.belmeza.animation.player.StartOptions;
import com.belmeza.e.URLSequenceSource;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.UIManager;

import netscape.javascript.JSObject;

public class AnimationApplet extends Applet implements EventBus.Listener {

    private WebPlayer player;
    private Execution execution;
    /**
     * Guards init so a second call does nothing.
     */
    private boolean initialized = false;

    public AnimationApplet() throws HeadlessException {
        setBackground(Color.WHITE);
        EventBus.getInstance().addListener(this);
    }

    @Override
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        StartupSettings.apply();

        // Set native look and feel if possible
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        String param = getParameter("enablePageProxy");
        // Boolean.valueOf accepts only "true", ignoring case, so a missing or other value leaves
        // the proxy without a page object.
        boolean enable = param == null ? false : Boolean.valueOf(param).booleanValue();
        // JDK 17's JSObject has no getWindow(Applet): the host's applet context stands for the page
        // when it is a JSObject.
        new AnimationPageProxy(enable && getAppletContext() instanceof JSObject
                ? (JSObject) getAppletContext() : null);

        setLayout(new BorderLayout());

        // Startup is deferred until the applet is first shown, unless it is already showing or
        // StartOptions.isLazyStart() is false.
        if (isShowing() || !StartOptions.isLazyStart()) {
            System.out.println("Initialization...");
            startup();
        } else {
            System.out.println("Lazy initialization...");

            // Perform lazy initialization
            addComponentListener(new ComponentAdapter() {

                @Override
                public void componentShown(ComponentEvent e) {
                    startup();
                    // The listener removes itself after the first show so startup runs only once.
                    removeComponentListener(this);
                }
            });
        }
    }

    private void startup() {
        // Try loading driver
        GLDriver installation = GLDriver.load();

        // If driver found, launch player
        if (installation != null) {
            play(installation);
        } else {
            // No driver loaded: ConfigurationSupport places a GLCanvas in the applet and calls
            // play once detection finishes.
            new ConfigurationSupport(this);
        }
    }

    final void play(GLDriver installation) {

        String animation = getParameter("animation");
        if (animation == null) {
            // Without an animation parameter only this label is shown and no player is created.
            add(new JLabel("No animation specified."), BorderLayout.CENTER);
            return;
        }

        player = new WebPlayer(this, installation);
        // The viewer is added and laid out before the load task starts.
        add(player.getViewer().getComponent(), BorderLayout.CENTER);
        validate();
        repaint();

        try {
            // The animation value is resolved against the page's document base, so a relative
            // value such as clips/a.seq loads from beside the page.
            URL url = new URL(getDocumentBase(), animation);
            URLSequenceSource task = new URLSequenceSource(url);

            LoadSequenceTask init = new LoadSequenceTask(player, task);

            SetupTask operation = new SetupTask(player, init);
            operation.execute();
        } catch (MalformedURLException e1) {
            // A malformed animation URL is only printed; the viewer stays in place with nothing
            // loaded.
            e1.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        System.out.println("APPLET CLEANUP STARTED");
        // Stops the execution recorded by onEvent before the player is released.
        if (execution != null) {
            execution.stop();
            execution = null;
        }

        // Release the player
        if (player != null) {
            player.release();
        }
    }

    /**
     * Sets execution to the object passed with EXECUTION_STARTED and clears it on EXECUTION_ENDED;
     * the constructor's EventBus registration delivers these events.
     */
    public void onEvent(EventBus.Event event, Object param) {
        if (event == EventBus.Event.EXECUTION_STARTED) {
            execution = (Execution) param;
        } else if (event == EventBus.Event.EXECUTION_ENDED) {
            execution = null;
        }
    }
}
