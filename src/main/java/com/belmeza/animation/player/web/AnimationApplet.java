package com.belmeza.animation.player.web;

import com.belmeza.animation.c;
import com.belmeza.animation.player.F;
import com.belmeza.animation.player.I;
import com.belmeza.animation.player.h;
import com.belmeza.animation.player.i;
import com.belmeza.animation.player.n;
import com.belmeza.animation.player.p;
import com.belmeza.e.e;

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

/**
 * Applet entry point. It listens for execution events so that destroy() can stop a running
 * execution.
 */
public class AnimationApplet extends Applet implements i.a {

    private WebPlayer player;
    private I execution;
    private boolean initialized = false;

    public AnimationApplet() throws HeadlessException {
        setBackground(Color.WHITE);
        i.a().a(this);
    }

    @Override
    public void init() {
        // Browsers may call init() more than once, and this guard makes the setup run only once.
        if (initialized) {
            return;
        }
        initialized = true;

        c.a();

        // Set native look and feel if possible
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        String param = getParameter("enablePageProxy");
        // A missing or non-"true" parameter disables the page proxy. JSObject.getWindow is then
        // never called.
        boolean enable = param == null ? false : Boolean.valueOf(param).booleanValue();
        // JDK 17's JSObject has no getWindow(Applet): the host's applet context stands for the page
        // when it is a JSObject.
        new AnimationPageProxy(enable && getAppletContext() instanceof JSObject
                ? (JSObject) getAppletContext() : null);

        setLayout(new BorderLayout());

        // Startup is deferred until the applet is first shown, unless it is already showing or
        // F.a() is false.
        if (isShowing() || !F.a()) {
            System.out.println("Initialization...");
            startup();
        } else {
            System.out.println("Lazy initialization...");

            // Perform lazy initialization
            addComponentListener(new ComponentAdapter() {

                @Override
                public void componentShown(ComponentEvent e) {
                    startup();
                    // The listener removes itself so that startup runs only once.
                    removeComponentListener(this);
                }
            });
        }
    }

    private void startup() {
        // Try loading driver
        h installation = h.a();

        // If driver found, launch player
        if (installation != null) {
            play(installation);
        } else {
            // No driver was found without a GL context, so a GL canvas is added to detect one and
            // then call play().
            new ConfigurationSupport(this);
        }
    }

    final void play(h installation) {

        String animation = getParameter("animation");
        // Without an "animation" parameter, a message is shown and no player is created.
        if (animation == null) {
            add(new JLabel("No animation specified."), BorderLayout.CENTER);
            return;
        }

        player = new WebPlayer(this, installation);
        add(player.getViewer().d(), BorderLayout.CENTER);
        validate();
        repaint();

        try {
            // The animation path is resolved relative to the hosting page.
            URL url = new URL(getDocumentBase(), animation);
            e task = new e(url);

            p init = new p(player, task);

            n operation = new n(player, init);
            operation.execute();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        System.out.println("APPLET CLEANUP STARTED");
        // A running execution is stopped before the player is released.
        if (execution != null) {
            execution.a();
            execution = null;
        }

        // Release the player
        if (player != null) {
            player.release();
        }
    }

    /**
     * Tracks the current execution so that destroy() can stop it.
     */
    public void onEvent(i.b event, Object param) {
        if (event == i.b.EXECUTION_STARTED) {
            execution = (I) param;
        } else if (event == i.b.EXECUTION_ENDED) {
            execution = null;
        }
    }
}
