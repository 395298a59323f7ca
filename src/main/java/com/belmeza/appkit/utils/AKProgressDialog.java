package com.belmeza.appkit.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import org.openide.windows.WindowManager;

/**
 * Modal dialog with a message and a progress bar, shown over the main window while a task runs.
 * The task starts its work before calling {@link #start()} (which blocks on the event thread
 * while the dialog is shown) and calls {@link #finish()} when done. Message and progress may be
 * set from any thread.
 */
public class AKProgressDialog extends JDialog {

    /**
     * A single space rather than an empty text keeps the label's height before the first message.
     */
    private final JLabel messageLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    /**
     * Volatile because finish() may set it on a worker thread while setVisible reads it on the
     * event thread.
     */
    private volatile boolean finished;

    public AKProgressDialog() {
        // Modal over the main window; with no main window available the owner is null.
        super(mainWindow(), true);
        // The user cannot close the dialog; only finish() closes it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        // Shows a busy bar until the first setProgress with a value of 0 or more.
        progressBar.setIndeterminate(true);
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(messageLabel, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        panel.setPreferredSize(new Dimension(360, 70));
        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * @return a dialog with the given title
     */
    public static AKProgressDialog build(String title) {
        AKProgressDialog dialog = new AKProgressDialog();
        dialog.setTitle(title);
        return dialog;
    }

    private static Frame mainWindow() {
        try {
            return WindowManager.getDefault().getMainWindow();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    public void setMessage(final String message) {
        onEdt(new Runnable() {
            @Override
            public void run() {
                messageLabel.setText(message);
            }
        });
    }

    /**
     * @param percent 0 to 100, or a negative value for a busy bar without a known amount
     */
    public void setProgress(final int percent) {
        onEdt(new Runnable() {
            @Override
            public void run() {
                if (percent < 0) {
                    progressBar.setIndeterminate(true);
                } else {
                    progressBar.setIndeterminate(false);
                    // Values above 100 are clamped, e.g. 150 shows as 100.
                    progressBar.setValue(Math.min(percent, 100));
                }
            }
        });
    }

    /**
     * Shows the dialog. On the event thread this blocks until {@link #finish()}; from another
     * thread the dialog is shown later and the call returns at once. Nothing is shown once
     * finish() has been called.
     */
    public void start() {
        if (EventQueue.isDispatchThread()) {
            // A modal dialog blocks here, so finish() must come from another thread or from an
            // event handled during the modal loop.
            setVisible(true);
        } else {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setVisible(true);
                }
            });
        }
    }

    /**
     * Showing is ignored once {@link #finish()} has been called, so a task that ends before its
     * dialog appears does not leave a modal dialog open.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible && finished) {
            return;
        }
        super.setVisible(visible);
    }

    /**
     * Closes and disposes the dialog; may be called from any thread.
     */
    public void finish() {
        // Set before anything is queued, so a show still waiting on the event queue finds it and
        // does nothing.
        finished = true;
        onEdt(new Runnable() {
            @Override
            public void run() {
                AKProgressDialog.super.setVisible(false);
                // After finish() the dialog cannot be shown again, because finished stays true.
                dispose();
            }
        });
    }

    private static void onEdt(Runnable r) {
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }
}
