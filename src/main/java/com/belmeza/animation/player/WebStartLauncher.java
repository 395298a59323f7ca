/*
 * Starts the Web Start player after finding an OpenGL driver. main applies startup settings and,
 * on the event thread, calls start, which launches at once when GLDriver.load() returns a driver
 * and otherwise shows a window with a 1x1 GLCanvas. The canvas's first display callback reads
 * GLDriverData and queues launch with GLDriver.detect on the event thread. launch registers the
 * player with the EventBus and, when available, the JNLP single-instance service, then plays the
 * arguments and disposes the window.
 */
package com.belmeza.animation.player;

import com.belmeza.l.h.GLDriverData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.jnlp.ServiceManager;
import javax.jnlp.SingleInstanceService;
import javax.jnlp.UnavailableServiceException;
import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.UIManager;

public class WebStartLauncher extends JWindow implements GLEventListener {

    private final String[] args;

    /**
     * Set on the first display callback so repaints do not repeat detection; only display reads
     * and writes it.
     */
    private boolean detected;

    private WebStartLauncher(String[] args) {
        this.args = args;
    }

    final void showWindow() {
        GLCanvas canvas = new GLCanvas();

        JLabel detection = new JLabel("Detecting OpenGL Driver...");
        detection.setBorder(BorderFactory.createEmptyBorder(6, 8, 5, 8));
        detection.setForeground(Color.BLACK);
        detection.setHorizontalAlignment(JLabel.CENTER);

        JPanel content = (JPanel) getContentPane();
        content.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        content.setBackground(Color.WHITE);
        content.add(canvas, BorderLayout.CENTER);
        content.add(detection, BorderLayout.NORTH);

        canvas.addGLEventListener(this);
        canvas.setPreferredSize(new Dimension(1, 1));
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Returns whether a driver was loaded and the player launched, so main knows whether the
     * detection window is needed.
     */
    final boolean start() {
        // Try loading driver
        GLDriver installation = GLDriver.load();

        // If driver found, launch player
        if (installation != null) {
            launch(installation);
        }

        return installation != null;
    }

    // GLEventListener implementation
    public void init(GLAutoDrawable drawable) {
        GL gl = drawable.getGL();

        float[] color = new float[3];
        getContentPane().getBackground().getColorComponents(color);
        // Matches the clear colour to the white content pane so the canvas does not stand out.
        gl.glClearColor(color[0], color[1], color[2], 1f);
    }

    public void reshape(GLAutoDrawable drawable, int x, int y, int w, int h) {
    }

    public void display(GLAutoDrawable drawable) {
        GL gl = drawable.getGL();
                gl.glClear(GL.GL_COLOR_BUFFER_BIT);

        if (detected) {
            return;
        }
        detected = true;

        // Read on the OpenGL thread while the context is current; the queued Runnable keeps only
        // the resulting data.
        final GLDriverData context = GLDriverData.read(gl);

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                launch(GLDriver.detect(context));
            }
        });
    }

    public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
    }

    private void launch(GLDriver installation) {
        WebStartPlayer player = new WebStartPlayer(installation);
        // Registers the player for the events published through EventBus.getInstance().
        EventBus.getInstance().addListener(player);
        // Register for single instance notifications
        try {
            // When the lookup fails the player still starts, because play follows the try block,
            // but it gets no single-instance notifications.
            SingleInstanceService service = (SingleInstanceService) ServiceManager.lookup("javax.jnlp.SingleInstanceService");
            service.addSingleInstanceListener(player);
        } catch (UnavailableServiceException e) {
            // Not running under Web Start
        }

        // Registration comes before play so events raised during playback already reach the
        // player.
        player.play(args);

        // Close the display detector
        dispose();
    }

    public static void main(final String[] args) throws Exception {

        com.belmeza.animation.StartupSettings.apply();

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Set native look and feel if possible
                try {
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception e) {
                }

                WebStartLauncher launcher = new WebStartLauncher(args);

                // Show the detection window if no driver was found
                if (!launcher.start()) {
                    launcher.showWindow();
                }
            }
        });
    }
}
