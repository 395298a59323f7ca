/*
 * Modal dialog that serves as a ConverterListener, showing a converter run as a scrolling HTML
 * log, a progress bar and an OK button that stays disabled until the run completes or fails.
 * Callbacks arrive on the converter's background threads, so every change to Swing components is
 * posted to the event thread with EventQueue.invokeLater. Writes to ConverterSupport.logger happen
 * directly on the calling thread. Plain info lines are only logged, while messages, name/value
 * pairs, completion and exceptions are also added to the visible list.
 */
package com.belmeza.loader.cad;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

/**
 * Progressbar and log window.
 */
class ConverterProgress extends JDialog implements ConverterListener {

    /**
     * Backing model for the log; it replaces the placeholder list model at the end of the
     * constructor.
     */
    private DefaultListModel listModel = new DefaultListModel();
    private JButton closeButton;
    private JList jList1;
    private JProgressBar jProgressBar1;
    private JScrollPane jScrollPane1;

    /**
     * Creates progress dialog.
     */
    ConverterProgress(Frame parent, boolean modal) {
        super(parent, modal);
        // Lets the anonymous button listener dispose this dialog.
        final ConverterProgress self = this;

        jProgressBar1 = new JProgressBar();
        closeButton = new JButton();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList<>();
        // The window's close control does nothing, so the dialog can only be dismissed with OK
        // once it is enabled.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        closeButton.setText("OK");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent evt) {
                self.dispose();
            }
        });

        // Placeholder model with five sample items, in place only while pack() computes sizes.
        jList1.setModel(new AbstractListModel() {
            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            @Override
            public int getSize() {
                return strings.length;
            }

            @Override
            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        jScrollPane1.setViewportView(jList1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addComponent(closeButton)
                .addComponent(jProgressBar1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(closeButton)
                .addContainerGap())
                );

        // Sizes the dialog from the preferred sizes, which include the placeholder list.
        pack();

        // init
        closeButton.setEnabled(false);
        // Stays indeterminate until the first progress value other than -1 arrives.
        jProgressBar1.setIndeterminate(true);
        jList1.setModel(listModel);
        // Enter activates OK, but only once the button has been enabled.
        getRootPane().setDefaultButton(closeButton);
    }

    @Override
    public void exception(Exception ex) {
        // A null exception message is shown as the text "null".
        addLine("<font color='red'>" + ex.getMessage() + "</font>");
        ConverterSupport.logger.log(Level.WARNING, null, ex);
        // A failure also lets the user close the dialog, since no completion call may follow.
        enableClose();
    }

    @Override
    public void progress(final int value) {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public final void run() {
                // -1 switches the bar back to indeterminate; any other value is set on the bar,
                // whose default range is 0 to 100.
                if (value == -1) {
                    jProgressBar1.setIndeterminate(true);
                } else {
                    jProgressBar1.setIndeterminate(false);
                    jProgressBar1.setValue(value);
                }
            }
        });
    }

    @Override
    public void message(String text) {
        addLine(text);
        ConverterSupport.logger.log(Level.FINE, text);
    }

    @Override
    public void info(String text) {
        ConverterSupport.logger.log(Level.FINE, text);
    }

    @Override
    public void completed(int exitcode) {
        // The watcher thread calls this before its final progress(100), so the bar reaches full
        // after the done line is queued.
        addLine("Done (exit code: " + exitcode + ")");
        enableClose();
    }

    /**
     * Adds single line to the log window.
     */
    private void addLine(String line) {
        // add to list
        final String html = "<html>" + line + "</html>";
        // The html tags make JList render the font markup added by callers; the append and the
        // scroll to the new last row both run on the event thread.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public final void run() {
                listModel.addElement(html);
                jList1.ensureIndexIsVisible(listModel.size() - 1);
            }
        });
    }

    /**
     * Enables close button.
     */
    private void enableClose() {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public final void run() {
                closeButton.setEnabled(true);
            }
        });
    }

    @Override
    public void dataInfo(String name, String value) {
        addLine("<font color='blue'>" + name + "=" + value + "</font>");
        // The name and value fill the {0} and {1} placeholders of the log pattern.
        ConverterSupport.logger.log(Level.FINE, "{0}={1}", new Object[]{name, value});
    }
}
