/*
 * Keeps a status bar whose message label fills the spare width, followed by the subclass's label
 * slots and a hidden progress bar. The bar is built lazily on the first getControl call, which
 * also starts a one-second Swing timer that calls refresh. Refresh asks the subclass for slot
 * texts and a status text, and that status text takes the place of the stored message. setBusy
 * shows or hides the progress bar as an indeterminate bar through the shared ProgressMonitor.
 */
package com.belmeza.ge.common;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.swingx.JXStatusBar;

/**
 * A status bar with a message, a number of label slots refreshed every second from
 * {@link #fillStatusTexts(String[])}, and a progress bar.
 */
public abstract class AbstractStatusBar
{
    protected final ApplicationResources resources;
    protected final JLabel[] labels;
    private final JLabel messageLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar();
    /**
     * Wraps the same progress bar that createControl adds to the status bar, so calls on the
     * monitor show up there.
     */
    private final ProgressMonitor progressMonitor = new ProgressMonitor(progressBar);
    private JXStatusBar control;
    private String message = "";
    private boolean busy;

    protected AbstractStatusBar(ApplicationResources resources, int slots)
    {
        this.resources = resources;
        labels = new JLabel[slots];
        for (int i = 0; i < slots; i++)
        {
            labels[i] = new JLabel(" ");
        }
    }

    /**
     * The control is built once and the same instance is returned afterwards, so this path starts
     * only one refresh timer.
     */
    public final JXStatusBar getControl()
    {
        if (control == null)
        {
            control = createControl();
        }
        return control;
    }

    protected JXStatusBar createControl()
    {
        JXStatusBar statusBar = new JXStatusBar();
        statusBar.add(messageLabel, new JXStatusBar.Constraint(JXStatusBar.Constraint.ResizeBehavior.FILL));
        for (JLabel label : labels)
        {
            statusBar.add(label);
        }
        progressBar.setPreferredSize(new Dimension(120, progressBar.getPreferredSize().height));
        progressBar.setVisible(false);
        statusBar.add(progressBar);
        Timer timer = new Timer(1000, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                refresh();
            }
        });
        timer.start();
        refresh();
        return statusBar;
    }

    /**
     * Writes the slot texts and the message (a running task's status text comes first).
     */
    protected void refresh()
    {
        // A fresh array on each pass, so any slot the subclass leaves null is shown as a single
        // space instead of keeping its old text.
        String[] texts = new String[labels.length];
        fillStatusTexts(texts);
        for (int i = 0; i < labels.length; i++)
        {
            labels[i].setText(texts[i] != null ? texts[i] : " ");
        }
        String status = getStatusText();
        String text = status != null ? status : message;
        messageLabel.setText(text == null || text.length() == 0 ? " " : text);
    }

    public void setMessage(final String message)
    {
        // The message is stored at once but shown on the event thread, so this can be called from
        // any thread; the next timer tick would also show it.
        this.message = message;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                refresh();
            }
        });
    }

    public void setBusy(boolean busy)
    {
        this.busy = busy;
        if (busy)
        {
            // A total of 0 makes the bar indeterminate, and the null message means no text is
            // painted on it.
            progressMonitor.start(null, 0);
        }
        else
        {
            progressMonitor.finish();
        }
    }

    public boolean isBusy()
    {
        return busy;
    }

    public ProgressMonitor getProgressMonitor()
    {
        return progressMonitor;
    }

    protected abstract void fillStatusTexts(String[] output);

    protected abstract String getStatusText();
}
