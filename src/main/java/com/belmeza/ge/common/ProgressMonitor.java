/*
 * Drives one progress bar from any thread: each call queues its change on the Swing event thread,
 * so the changes take effect in the order the calls were made.
 */
package com.belmeza.ge.common;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Shows a task's progress in a progress bar of the status bar; a total of 0 shows an
 * indeterminate bar.
 */
public class ProgressMonitor
{
    private final JProgressBar bar;

    public ProgressMonitor(JProgressBar bar)
    {
        this.bar = bar;
    }

    public void start(final String message, final int total)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // A total of 0 or less gives an indeterminate bar with its maximum clamped to 0;
                // setBusy calls start(null, 0) this way.
                bar.setIndeterminate(total <= 0);
                bar.setMaximum(Math.max(total, 0));
                bar.setValue(0);
                bar.setString(message);
                // Text is painted on the bar only when a message is given.
                bar.setStringPainted(message != null);
                bar.setVisible(true);
            }
        });
    }

    public void worked(final int done)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                bar.setValue(done);
            }
        });
    }

    public void finish()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Clears the indeterminate state and the value so the next start begins from a
                // clean state, then hides the bar.
                bar.setIndeterminate(false);
                bar.setValue(0);
                bar.setVisible(false);
            }
        });
    }
}
