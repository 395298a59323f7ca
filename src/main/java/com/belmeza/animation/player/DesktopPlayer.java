package com.belmeza.animation.player;

import com.belmeza.e.LoadedSequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * The desktop player, in a window of its own. By default it presents the sequence on the whole
 * screen; windowed play ({@link #setWindowed(boolean)}), as IceCube Builder's Preview asks for, shows it in
 * a normal window of the size of the sequence's screen.
 */
public class DesktopPlayer extends AnimationPlayer {

    public static final String TITLE = "Animation Player";

    private final JFrame frame = new JFrame(TITLE);
    /**
     * The player starts in full screen; the windowed flag only takes effect once fullscreen is
     * false.
     */
    private boolean fullscreen = true;
    private boolean windowed = false;
    private Dimension size;

    public DesktopPlayer(GLDriver installation) {
        super(installation);
        frame.getContentPane().setBackground(Color.BLACK);
        frame.getContentPane().add(getViewer().getComponent(), BorderLayout.CENTER);
        // Closing goes through exit(), which ends the program.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
    }

    public JFrame getFrame() {
        return frame;
    }

    /**
     * Windowed play: a decorated window sized to the sequence's screen, instead of a borderless
     * window over the whole screen.
     */
    public void setWindowed(boolean windowed) {
        this.windowed = windowed;
        // Before open() the window is not displayable; open() then applies the stored modes.
        if (frame.isDisplayable()) {
            layoutFrame();
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (frame.isDisplayable()) {
            layoutFrame();
        }
    }

    @Override
    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * The size of the sequence's screen: the size of the view in windowed play.
     */
    @Override
    public void setSize(Dimension size) {
        // The size is copied, so a later change by the caller does not resize the view.
        this.size = size == null ? null : new Dimension(size);
        // The size only matters in decorated windowed play.
        if (frame.isDisplayable() && windowed && !fullscreen) {
            layoutFrame();
        }
    }

    /**
     * The desktop player ends the program when its window closes.
     */
    @Override
    public boolean canExit() {
        return true;
    }

    @Override
    void open() {
        layoutFrame();
    }

    @Override
    void started(LoadedSequence loaded) {
        frame.setTitle(TITLE + " - " + loaded.getSource());
    }

    /**
     * Lays out and shows the window for the current mode. The decoration can only change while
     * the window is not displayable, so it is disposed first; the viewer stays in it.
     */
    private void layoutFrame() {
        // Before the frame is shown its configuration may be null, and the default screen is used
        // instead.
        GraphicsDevice device = frame.getGraphicsConfiguration() != null
                ? frame.getGraphicsConfiguration().getDevice()
                : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        // Fullscreen means borderless, windowed means decorated, and neither means borderless over
        // the screen.
        boolean undecorated = fullscreen || !windowed;
        // The player leaves exclusive full screen before the decoration or bounds change.
        if (device.getFullScreenWindow() == frame && !fullscreen) {
            device.setFullScreenWindow(null);
        }
        if (frame.isUndecorated() != undecorated) {
            // setUndecorated throws IllegalComponentStateException on a displayable frame. dispose
            // makes the frame non-displayable, and setVisible below makes it displayable again.
            frame.dispose();
            frame.setUndecorated(undecorated);
        }
        if (fullscreen) {
            frame.setResizable(false);
            // The frame is shown before it takes the display.
            frame.setVisible(true);
            if (device.isFullScreenSupported()) {
                device.setFullScreenWindow(frame);
            } else {
                // Without exclusive full-screen support, the frame covers the device's bounds
                // instead.
                frame.setBounds(device.getDefaultConfiguration().getBounds());
            }
        } else if (windowed) {
            frame.setResizable(true);
            // 800x600 is used until a sequence gives its screen size.
            Dimension view = size != null ? size : new Dimension(800, 600);
            getViewer().getComponent().setPreferredSize(view);
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        } else {
            // Borderless over the screen, without taking the display
            Rectangle bounds = device.getDefaultConfiguration().getBounds();
            frame.setResizable(false);
            frame.setBounds(bounds);
            frame.setVisible(true);
        }
        frame.toFront();
    }
}
