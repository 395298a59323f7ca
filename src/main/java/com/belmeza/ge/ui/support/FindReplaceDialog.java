/*
 * Reusable modal find-and-replace prompt, built once around a JOptionPane. show blocks until the
 * dialog closes and returns true only for OK. The getters are meant to be read afterwards, and the
 * fields keep their text and state between shows.
 */
package com.belmeza.ge.ui.support;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class FindReplaceDialog {

    private final JDialog dialog;
    final JTextField findField = new JTextField();
    private final JTextField replaceField = new JTextField();
    private final JCheckBox matchCaseBox = new JCheckBox("Match case");
    private final Object[] options = {"OK", "Cancel"};
    private final JOptionPane optionPane;

    public FindReplaceDialog(Component owner) {
        final JLabel findLabel = new JLabel("Find:");
        final JLabel replaceLabel = new JLabel("Replace:");
        // Case matching starts on, and the box keeps whatever the user last set.
        matchCaseBox.setSelected(true);
        Object[] array = {findLabel, findField, replaceLabel, replaceField, matchCaseBox};
        optionPane = new JOptionPane(array, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, options, options[0]);
        dialog = optionPane.createDialog(owner, "Find and Replace");
        dialog.addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(WindowEvent evt) {
                findField.requestFocus();
            }
        });
    }

    public boolean show() {
        dialog.setVisible(true);
        // return 'true' on OK
        return (optionPane.getValue() == options[0]);
    }

    public String getFind() {
        // Surrounding spaces are removed.
        return findField.getText().trim();
    }

    /**
     * Trims the text, then turns inner spaces into underscores, so " left arm " becomes
     * "left_arm".
     */
    public String getReplace() {
        // don't allow any spaces in replacement names
        return replaceField.getText().trim().replace(' ', '_');
    }

    public boolean isCaseSensitive() {
        return matchCaseBox.isSelected();
    }
}
