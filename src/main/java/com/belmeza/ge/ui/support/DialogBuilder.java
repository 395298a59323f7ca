/*
 * Static helpers that show modal option-pane dialogs and turn the button pressed into a return
 * value. Each helper blocks until its dialog closes. The string and save dialogs compare
 * JOptionPane's chosen value with their own option objects by identity, and the axis dialog uses
 * the returned button index.
 */
package com.belmeza.ge.ui.support;

import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.DocumentManager;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class DialogBuilder {

    public static String newStringDialog(Component parent, String title, String message, String value) {
        JTextField field = new JTextField();
        field.setText(value);
        field.setSelectionStart(0);
        // Selects the whole text so typing replaces it; value must not be null.
        field.setSelectionEnd(value.length());
        Object[] contents = {message, field};
        Object[] options = {"OK", "None", "Cancel"};
        JOptionPane optionPane = new JOptionPane(contents, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, options, options[0]);
        JDialog dialog = optionPane.createDialog(parent, title);
        // Requests focus once the window opens, so the text field takes keyboard input at once.
        dialog.addWindowListener(new WindowAdapter() {

            @Override
            public final void windowOpened(WindowEvent evt) {
                field.requestFocus();
            }
        });
        dialog.setVisible(true);
        Object choice = optionPane.getValue();
        // OK returns the text, None returns an empty string, and Cancel or closing the window
        // returns null, so an empty answer can be told apart from no answer.
        if (choice == options[0]) {
            return field.getText();
        } else if (choice == options[1]) {
            return "";
        } else {
            return null;
        }

    }

    public static int newAxisDialog(Component parent, String title, String message, int defaultValue) {
        Object[] options = {"X", "Y", "Z"};
        // defaultValue must be 0, 1 or 2 because it indexes the options; the result is 0 for X, 1
        // for Y and 2 for Z.
        int n = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[defaultValue]);
        // Closing without a choice counts as the default, so a default of 1 returns 1 (Y).
        return (n == JOptionPane.CLOSED_OPTION) ? defaultValue : n;
    }

    public static SaveChoice saveDialog(ApplicationContext context, SaveChoice prevChoice, String title, String message) {
        DocumentManager manager = context.documentManager;
        boolean modGeometry = manager.isGeometryModified();
        boolean modCollision = manager.isCollisionModified();
        JLabel promptLabel = new JLabel(message);
        JCheckBox saveObjectsCheckBox = new JCheckBox("VRML");
        JCheckBox saveCollisionBoxCheckBox = new JCheckBox("Collision Structures");
        JCheckBox saveD3gCheckBox = new JCheckBox("D3G");
        boolean saveObjects = prevChoice != null ? prevChoice.objects : false;
        boolean saveBoxes = prevChoice != null ? prevChoice.boxes : false;
        boolean saveD3g = prevChoice != null ? prevChoice.d3g : false;
        // Each box starts checked when that data is modified or was chosen last time; D3G depends
        // only on the previous choice.
        saveObjectsCheckBox.setSelected(modGeometry || saveObjects);
        saveCollisionBoxCheckBox.setSelected(modCollision || saveBoxes);
        saveD3gCheckBox.setSelected(saveD3g);
        Object[] contents = {promptLabel, saveObjectsCheckBox, saveCollisionBoxCheckBox, saveD3gCheckBox};
        Object[] options = {"OK", "Cancel"};
        JOptionPane optionPane = new JOptionPane(contents, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, options, options[0]);
        JDialog dialog = optionPane.createDialog(context.window, title);
        dialog.setVisible(true);
        Object choice = optionPane.getValue();
        // OK builds a new SaveChoice from the boxes as they were left; Cancel or closing the
        // window returns null.
        if (choice == options[0]) {
            SaveChoice saveChoice = new SaveChoice(saveObjectsCheckBox.isSelected(),
                    saveCollisionBoxCheckBox.isSelected(),
                    saveD3gCheckBox.isSelected());
            return saveChoice;
        } else {
            return null;
        }
    }
}
