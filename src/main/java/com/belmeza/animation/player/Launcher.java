/*
 * Starts the desktop player once an OpenGL driver is known. main applies startup settings and, on
 * the event thread, calls start, which launches at once when GLDriver.load() returns a driver.
 * Otherwise showWindow opens a small borderless window holding a 1x1 GLCanvas. The canvas's first
 * display callback reads GLDriverData and queues launch with GLDriver.detect on the event thread.
 * launch picks a startup task from the arguments, runs it through SetupTask and disposes the
 * window.
 */
package com.belmeza.animation.player;

import com.belmeza.e.FileSequenceSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.File;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

/**
 * This dummy window starts the OpenGL driver detection and then launches the player.
 */
public class Launcher extends JWindow implements GLEventListener {
    /**
     * Command-line arguments kept for launch, which looks for a single --play: argument.
     */
    private final String[] args;

    /**
     * Set by the first display callback so later repaints do not queue detection again. It is
     * volatile because display runs on the OpenGL thread while launch runs on the event thread.
     */
    private volatile boolean launchQueued;

    private Launcher(String[] args) {
        this.args = args;
    }

    /**
     * Returns true when a driver was loaded and the player launched; false tells main to show the
     * detection window.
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
        // The canvas only has to exist long enough to get an OpenGL context, so a 1x1 size keeps
        // the window to the label's size.
        canvas.setPreferredSize(new Dimension(1, 1));
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void launch(GLDriver installation) {
        DesktopPlayer player = new DesktopPlayer(installation);

        SwingWorker task;
        if (args.length == 1 && args[0].startsWith("--play:")) {
            player.setFullscreen(false);
            player.setWindowed(true);
            // Drops the seven-character prefix plus one more character, and also the last
            // character, so --play:"clip.seq" yields clip.seq; an argument shorter than nine
            // characters makes substring throw.
            File file = new File(args[0].substring(8, args[0].length()-1));
            task = new LoadSequenceTask(player, new FileSequenceSource(file));
        } else {
            // Without a single --play: argument the player starts with its default task.
            task = new DefaultTask(player);
        }

        // Run the player initialization with the selected task
        new SetupTask(player, task).execute();

        // Close the display detector
        dispose();
    }

    // GLEventListener implementation
    public void init(GLAutoDrawable drawable) {
        GL gl = drawable.getGL();

        float[] color = new float[3];
        getContentPane().getBackground().getColorComponents(color);
        // Clears to the content pane's background colour so the tiny canvas blends into the white
        // window.
        gl.glClearColor(color[0], color[1], color[2], 1f);
    }

    public void reshape(GLAutoDrawable drawable, int x, int y, int w, int h) {
    }

    public void display(GLAutoDrawable drawable) {
        GL gl = drawable.getGL();
                gl.glClear(GL.GL_COLOR_BUFFER_BIT);

        if (launchQueued) {
            return;
        }
        launchQueued = true;

        // Driver data is read here, on the OpenGL thread while the context is current; only
        // detection and launch are moved to the event thread.
        final com.belmeza.l.h.GLDriverData context = com.belmeza.l.h.GLDriverData.read(gl);

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                launch(GLDriver.detect(context));
            }
        });
    }

    public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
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

                Launcher launcher = new Launcher(args);

                // Show the detection window if no driver was found
                if (!launcher.start()) {
                    launcher.showWindow();
                }
            }
        });
    }
}
