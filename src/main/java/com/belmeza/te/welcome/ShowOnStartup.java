/*
 * Checkbox bound to the boolean showOnStartup preference: its initial state is read with a default
 * of true, and each click writes the current selection back through the preferences node for the
 * module of WelcomePageTopComponent.
 */
package com.belmeza.te.welcome;

import com.belmeza.te.ui.WelcomePageTopComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

public class ShowOnStartup extends JCheckBox implements ActionListener {

    public ShowOnStartup() {
        String text = NbBundle.getBundle(getClass()).getString("LBL_Top_ShowOnStartup");
        boolean selected = NbPreferences.forModule(getClass()).getBoolean("showOnStartup", true);
        setText(text);
        setSelected(selected);
        setOpaque(false);
        addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        NbPreferences.forModule(WelcomePageTopComponent.class).putBoolean("showOnStartup", isSelected());
    }
}
