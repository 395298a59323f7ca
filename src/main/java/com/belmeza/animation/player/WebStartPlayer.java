package com.belmeza.animation.player;

import com.belmeza.e.SequenceSource;

import java.awt.EventQueue;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.jnlp.SingleInstanceListener;
import javax.swing.SwingWorker;

/**
 * The Web Start player. It takes its arguments like the desktop start ({@link #play(String[])}), and
 * as the single instance of the application it also takes the arguments of every later launch,
 * which replace the sequence playing. It follows the executions on the event bus to stop the one
 * playing before the next is loaded.
 */
public class WebStartPlayer extends DesktopPlayer implements SingleInstanceListener, EventBus.Listener {

    private volatile Execution execution;
    /**
     * Later calls arrive on the event thread through newActivation().
     */
    private boolean setUp = false;

    public WebStartPlayer(GLDriver installation) {
        super(installation);
    }

    /**
     * Plays the sequence the arguments name: {@code --play:'<path>'} plays it windowed, as the
     * desktop start does; a single path or URL plays it as given. Without one the default task
     * ({@link DefaultTask}) runs. The first call also sets the player up.
     */
    public void play(String[] args) {
        SwingWorker<?, ?> task;
        // E.g. "--play:'a.ic3'" plays a.ic3 windowed.
        if (args != null && args.length == 1 && args[0].startsWith("--play:")) {
            setFullscreen(false);
            setWindowed(true);
            // Skips the 8 characters of "--play:'" and the closing quote: "--play:'a.ic3'" gives
            // "a.ic3".
            task = new LoadSequenceTask(this, source(args[0].substring(8, args[0].length() - 1)));
        } else if (args != null && args.length == 1 && args[0].length() > 0) {
            task = new LoadSequenceTask(this, source(args[0]));
        } else {
            // No arguments, more than one, or a single empty one.
            task = new DefaultTask(this);
        }

        // On the first call the task runs once setup is done. Later calls stop the execution
        // playing, raise the window and run the task at once.
        if (!setUp) {
            setUp = true;
            new SetupTask(this, task).execute();
        } else {
            if (execution != null) {
                execution.stop();
            }
            getFrame().toFront();
            task.execute();
        }
    }

    /**
     * A later launch of the application, with its arguments.
     */
    public void newActivation(final String[] params) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                play(params);
            }
        });
    }

    public void onEvent(EventBus.Event event, Object param) {
        if (event == EventBus.Event.EXECUTION_STARTED) {
            execution = (Execution) param;
        } else if (event == EventBus.Event.EXECUTION_ENDED && execution == param) {
            execution = null;
        }
    }

    /**
     * A URL for an argument with a protocol, else a file.
     */
    private static SequenceSource source(String arg) {
        if (arg.indexOf("://") > 0 || arg.startsWith("file:")) {
            try {
                return new com.belmeza.e.URLSequenceSource(new URL(arg));
            } catch (MalformedURLException e) {
                // then it is a file name
            }
        }
        return new com.belmeza.e.FileSequenceSource(new File(arg));
    }
}
