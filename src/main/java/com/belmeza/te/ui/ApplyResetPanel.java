package com.belmeza.te.ui;

import com.belmeza.appkit.cookies.PropertyEditor;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Row of Apply and Reset buttons acting on one property editor: Apply writes the editor's values
 * into its target, Reset reloads them from it. Both are disabled while no editor is set.
 */
public class ApplyResetPanel {
    private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private final JButton applyButton = new JButton();
    private final JButton resetButton = new JButton();
    private PropertyEditor propertyEditor;

    public ApplyResetPanel() {
        applyButton.setText(NbBundle.getMessage(ApplyResetPanel.class, "LBL_Apply"));
        resetButton.setText(NbBundle.getMessage(ApplyResetPanel.class, "LBL_Reset"));
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The editor is read at click time, so a click acts on the editor set last.
                if (propertyEditor != null) {
                    propertyEditor.apply();
                }
            }
        });
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (propertyEditor != null) {
                    propertyEditor.reset();
                }
            }
        });
        // Reset is added first, so Apply sits at the right end of the right-aligned row.
        panel.add(resetButton);
        panel.add(applyButton);
        // Both buttons start disabled, since no editor is set yet.
        updateButtons();
    }

    public Component getControl() {
        return panel;
    }

    /**
     * The editor the buttons act on; null disables them.
     */
    public void setPropertyEditor(PropertyEditor editor) {
        // Replacing the editor calls neither apply nor reset on the previous one.
        this.propertyEditor = editor;
        updateButtons();
    }

    private void updateButtons() {
        applyButton.setEnabled(propertyEditor != null);
        resetButton.setEnabled(propertyEditor != null);
    }
}
