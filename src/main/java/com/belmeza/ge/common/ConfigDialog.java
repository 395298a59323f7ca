/*
 * Builds a modal dialog with three combo boxes listing every buffer, transparency and
 * anti-aliasing value, preselected from the subclass's loadConfig. OK copies the three choices
 * into a new WViewerConfig and passes it to saveConfig, and the dialog closes only when that
 * returns true. Cancel closes without saving. The constructor shows the dialog itself, and because
 * the dialog is application-modal, the constructor returns only after the dialog is closed.
 */
package com.belmeza.ge.common;

import com.belmeza.viewer.IWViewerConfig;
import com.belmeza.viewer.WViewerConfig;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal dialog editing the viewer settings (buffer, transparency, anti-aliasing). The settings
 * come from {@link #loadConfig()}; OK hands the edited settings to {@link #saveConfig}, and the
 * dialog closes when that returns true. The changes apply the next time the viewer starts.
 */
public abstract class ConfigDialog extends JDialog
{
    private final JComboBox<IWViewerConfig.BufferType> buffer = new JComboBox<IWViewerConfig.BufferType>(IWViewerConfig.BufferType.values());
    private final JComboBox<IWViewerConfig.TransparencyType> transparency = new JComboBox<IWViewerConfig.TransparencyType>(IWViewerConfig.TransparencyType.values());
    private final JComboBox<IWViewerConfig.AALevelType> aaLevel = new JComboBox<IWViewerConfig.AALevelType>(IWViewerConfig.AALevelType.values());

    protected ConfigDialog(Window owner, ApplicationResources resources)
    {
        // Application-modal blocks input to every other window of the application while the dialog
        // is open.
        super(owner, ModalityType.APPLICATION_MODAL);
        // Falls back to a fixed title when the bundle has no viewerConfigCommand.text key.
        String title = resources.getString("viewerConfigCommand.text");
        setTitle(title != null ? title : "Viewer settings");

        // loadConfig runs inside this constructor, before any subclass field initialisers have
        // run, so it can rely only on state that already exists at that point.
        IWViewerConfig cfg = loadConfig();
        buffer.setSelectedItem(cfg.getBufferType());
        transparency.setSelectedItem(cfg.getTransparencyType());
        aaLevel.setSelectedItem(cfg.getAALevelType());

        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("Buffer:"));
        fields.add(buffer);
        fields.add(new JLabel("Transparency:"));
        fields.add(transparency);
        fields.add(new JLabel("Anti-aliasing:"));
        fields.add(aaLevel);

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The config is built from scratch with the three choices instead of editing the
                // loaded one.
                WViewerConfig edited = new WViewerConfig();
                edited.setBufferType((IWViewerConfig.BufferType) buffer.getSelectedItem());
                edited.setTransparencyType((IWViewerConfig.TransparencyType) transparency.getSelectedItem());
                edited.setAALevelType((IWViewerConfig.AALevelType) aaLevel.getSelectedItem());
                // A false result leaves the dialog open with the user's choices, so they can try
                // again or cancel.
                if (saveConfig(edited))
                {
                    dispose();
                }
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
        // Blocks here until the dialog is disposed, so the caller gets control back from the
        // constructor only after the user has finished.
        setVisible(true);
    }

    protected abstract IWViewerConfig loadConfig();

    protected abstract boolean saveConfig(IWViewerConfig cfg);
}
