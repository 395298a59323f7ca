package com.belmeza.appkit.utils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import org.openide.windows.WindowManager;

/**
 * Blocks mouse and keyboard input to the main window while a long task runs, by laying an
 * invisible, event-eating glass pane with a wait cursor over it. {@link #unblock()} puts the
 * previous glass pane back.
 */
public class AKInputBlocker {

    private final JPanel blocker = new JPanel();
    private Component previousGlassPane;
    private RootPaneContainer container;

    public AKInputBlocker() {
        blocker.setOpaque(false);
        blocker.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // A component gets mouse events only when it has listeners; these empty ones make the
        // glass pane take the events instead of the components below.
        blocker.addMouseListener(new MouseAdapter() { });
        blocker.addMouseMotionListener(new MouseAdapter() { });
        blocker.addMouseWheelListener(new MouseAdapter() { });
        blocker.addKeyListener(new KeyAdapter() { });
        // Without this, Tab and Shift-Tab would move focus instead of reaching the key listener.
        blocker.setFocusTraversalKeysEnabled(false);
    }

    /**
     * Starts blocking; may be called from any thread.
     */
    public void block() {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                // A second block while blocking is ignored; there is no nesting count, so one
                // unblock ends it.
                if (container != null) {
                    return;
                }
                Frame frame = WindowManager.getDefault().getMainWindow();
                // If the main window is not a JFrame nothing is blocked, and unblock then does
                // nothing.
                if (frame instanceof JFrame) {
                    container = (JFrame) frame;
                    previousGlassPane = container.getGlassPane();
                    container.setGlassPane(blocker);
                    // Glass panes start hidden; it must be made visible to catch events.
                    blocker.setVisible(true);
                    // Focus moves to the blocker so key events go to it.
                    blocker.requestFocusInWindow();
                }
            }
        });
    }

    /**
     * Stops blocking; may be called from any thread.
     */
    public void unblock() {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                if (container == null) {
                    return;
                }
                blocker.setVisible(false);
                container.setGlassPane(previousGlassPane);
                if (previousGlassPane instanceof JComponent) {
                    ((JComponent) previousGlassPane).revalidate();
                }
                // Cleared so the next block() can install the blocker again.
                container = null;
                previousGlassPane = null;
            }
        });
    }

    private static void runOnEdt(Runnable r) {
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            // From other threads the work is queued, so the call returns before blocking starts or
            // ends; calls made from one thread keep their order.
            EventQueue.invokeLater(r);
        }
    }
}
