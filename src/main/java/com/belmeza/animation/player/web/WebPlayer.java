/*
 * Adapts AnimationPlayer to an applet: setFullscreen and setSize do nothing, isFullscreen and
 * canExit return false, and actions open a fixed page through the applet context.
 */
package com.belmeza.animation.player.web;

import com.belmeza.animation.player.AnimationPlayer;
import com.belmeza.animation.player.GLDriver;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class WebPlayer extends AnimationPlayer {

    private Applet applet;

    public WebPlayer(Applet applet, GLDriver installation) {
        super(installation);
        this.applet = applet;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
    }

    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void setSize(Dimension size) {
    }

    /**
     * Compares the codebase property with the applet's code base string. An exact match returns 3;
     * anything else, including a missing property, prints both values and returns 1.
     */
    @Override
    protected final int a(Properties data) {
        boolean isLicensed = true;

        String codeBase = data.getProperty("codebase");
        String appletCodeBase = applet.getCodeBase().toString();
        if (codeBase == null || !codeBase.equals(appletCodeBase)) {
            System.out.println("CodeBase=\"" + appletCodeBase + "\"");
            System.out.println("Licensed=\"" + codeBase + "\"");
            isLicensed = false;
        }

        return isLicensed ? 3 : 1;
    }

    @Override
    protected final Action createAction(String type) {
        // Each action, whatever its type, shows the same fixed URL through the applet context; a
        // malformed URL is only logged.
        return new AbstractAction(type) {
            public void actionPerformed(ActionEvent e) {
                try {
                    applet.getAppletContext().showDocument(new URL("http://www.vendor.example"));
                } catch (MalformedURLException e1) {
                    Logger.getLogger(WebPlayer.class.getName()).log(Level.SEVERE, null, e1);
                }
            }
        };
    }

    /**
     * Called from the applet's destroy to release the inherited runtime.
     */
    final void release() {
        runtime.release();
    }

    /**
     * Always false for the applet player.
     */
    public boolean canExit() {
        return false;
    }
}
