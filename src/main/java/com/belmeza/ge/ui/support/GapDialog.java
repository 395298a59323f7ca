/*
 * Asks for a single float gap in a modal dialog and keeps the last value that parsed. Each edit of
 * the field goes through validateGap, which updates gap, turns the text red and disables OK on bad
 * input, and restores both on good input. showDialog blocks until OK or Cancel disposes the
 * dialog, and callers then read isValid and getGap.
 */
package com.belmeza.ge.ui.support;

import com.belmeza.ge.ui.ApplicationContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

public class GapDialog {

    JDialog dialog;

    /**
     * Follows every edit that parses, so it changes while the user types, before OK is pressed.
     */
    private float gap = 0.00001f;
    private final JTextField gapField = new JTextField(6);
    /**
     * True after OK or a successful parse and false after Cancel or a failed parse; showDialog
     * uses false to refill the field from gap.
     */
    boolean valid = false;
    /**
     * Taken before any recoloring so a valid entry can go back from red to the field's own color.
     */
    private final Color defaultForeground;

    private final JButton okButton = new JButton("OK");

    private ActionListener okListener = new ActionListener() {

        @Override
        public void actionPerformed (ActionEvent e) {
            valid = true;
            dialog.dispose();
        }
    };

    private ActionListener cancelListener = new ActionListener() {

        @Override
        public void actionPerformed (ActionEvent e) {
            valid = false;
            dialog.dispose();
        }
    };

    private DocumentListener documentListener = new DocumentListener() {

        @Override
        public void insertUpdate (DocumentEvent e) {
            validateGap();
        }

        @Override
        public void removeUpdate (DocumentEvent e) {
            validateGap();
        }

        @Override
        public void changedUpdate (DocumentEvent e) {
            validateGap();
        }
    };

    public GapDialog (ApplicationContext context, String title) {
        // Modal, so setVisible in showDialog does not return until the dialog is disposed or
        // hidden.
        dialog = new JDialog(context.window, title, true);
        defaultForeground = gapField.getForeground();

        dialog.setLayout(new MigLayout("wrap 2, fillx, insets 4"));

        JLabel label = new JLabel("Gap");
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        gapField.setHorizontalAlignment(SwingConstants.TRAILING);
        gapField.getDocument().addDocumentListener(documentListener);

        dialog.add(label);
        dialog.add(gapField, "grow");

        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(okListener);
        cancelButton.addActionListener(cancelListener);

        dialog.add(cancelButton, "span 2, split 2, gapleft push, wmin button");
        dialog.add(okButton, "wmin button");

        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    public void showDialog () {
        // After a Cancel the field is reset to gap, which fires the document listener and parses
        // it again; after an OK the user's last text stays.
        if (!this.valid) {
            gapField.setText(Float.toString(gap));
            valid = true;
        }

        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
        // Runs only after the modal dialog closes and was not cancelled, re-deriving gap and valid
        // from the text left in the field.
        if (valid) {
            validateGap();
        }
    }

    public boolean isValid () {
        return valid;
    }

    public float getGap () {
        return gap;
    }

    /**
     * Float.parseFloat accepts text such as "0.5" or "1e-5", while "abc" or "" throws and lands in
     * the catch. OK is re-enabled only on a change from invalid to valid.
     */
    final void validateGap () {
        try {
            this.gap = Float.parseFloat(gapField.getText());
            gapField.setForeground(defaultForeground);
            if (!valid) {
                valid = true;
                okButton.setEnabled(true);
            }
        }
        catch(NumberFormatException ex) {
            valid = false;
            gapField.setForeground(Color.RED);
            okButton.setEnabled(false);
        }
    }
}
