/*
 * Pairs a color chooser with a hex text field and keeps both showing one Color value. setValue
 * updates the stored value, the chooser and the text together. A change from the chooser, or Enter
 * in the text field, goes through setValue and then runs the optional notify action.
 */
package com.belmeza.ge.ui.support;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.java.dev.colorchooser.ColorChooser;

public class ColorPicker {

    final ColorChooser chooser = new ColorChooser();
    final JTextField textField = new JTextField(6);
    Runnable notifyAction = null;
    Color value = null;

    public ColorPicker() {
        chooser.addPropertyChangeListener(chooserListener);
        textField.addActionListener(textListener);
        textField.setHorizontalAlignment(SwingConstants.TRAILING);
        setValue(Color.WHITE);
    }

    public void setValue(Color color) {
        value = color;
        chooser.setColor(color);
        // Alpha is masked off and the text padded to six uppercase hex digits, so Color(255, 128,
        // 0) shows as FF8000.
        int i = color.getRGB() & 0x00ffffff;
        String s = String.format("%06X", i);
        textField.setText(s);
    }

    public Color getValue() {
        return value;
    }

    public void setNotifyAction(Runnable action) {
        notifyAction = action;
    }

    final Color parseColor(Color color) {
        try {
            // Short input is read as the low-order digits, so FF becomes 0x0000FF, blue; non-hex,
            // empty or too-long text throws, turns the text red and returns the given color.
            int argb = Integer.parseInt(textField.getText(), 16);
            Color newColor = new Color(argb);
            textField.setForeground(Color.BLACK);
            return newColor;
        } catch (Exception e) {
            textField.setForeground(Color.RED);
            return color;
        }
    }
    private final ActionListener textListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // After a bad entry, the old value is written back in red text, and the notify action
            // still runs.
            setValue(parseColor(value));
            if (null != notifyAction) {
                notifyAction.run();
            }
        }
    };
    private final PropertyChangeListener chooserListener = new PropertyChangeListener() {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String name = evt.getPropertyName();
            // Both the in-progress and the final chooser color update the value and notify.
            if (name.equals("transientColor") || name.equals("color")) {
                setValue(Color.class.cast(evt.getNewValue()));
                if (null != notifyAction) {
                    notifyAction.run();
                }
            }
        }
    };
}
