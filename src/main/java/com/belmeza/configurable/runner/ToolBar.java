/*
 * Row of four buttons that share one file chooser. The chooser's last selected file acts as the
 * current file. Open loads it into the context, Save writes back to it, and Save as picks a new
 * one. Clear Templates empties the template manager's cache.
 */
package com.belmeza.configurable.runner;

import com.belmeza.io.WFileDataSource;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class ToolBar {

    private JPanel panel;
    private ConfigContext context;
    private JFileChooser fileChooser = new JFileChooser();

    private class OpenAction extends AbstractAction {

        public OpenAction() {
            super("Open");
        }

        public void actionPerformed(ActionEvent e) {
            if (fileChooser.showOpenDialog(panel) ==
                    JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                context.loadModel(new WFileDataSource(file));
            }
        }
    }

    private class SaveAction extends AbstractAction {

        public SaveAction() {
            super("Save");
        }

        public void actionPerformed(ActionEvent e) {
            // No dialog is shown: after Open or Save as, this overwrites that same file. Before
            // any selection, getSelectedFile is null and nothing happens.
            File file = fileChooser.getSelectedFile();
            if (file != null) {
                context.writeModel(file);
            }
        }
    }

    private class SaveAsAction extends AbstractAction {

        public SaveAsAction() {
            super("Save as..");
        }

        public void actionPerformed(ActionEvent e) {
            if (fileChooser.showSaveDialog(panel) ==
                    JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                context.writeModel(file);
            }
        }
    }

    private class ClearTemplatesAction extends AbstractAction {

        public ClearTemplatesAction() {
            super("Clear Templates");
        }

        /**
         * Only the manager's cached templates are cleared; the loaded instance and the scene are
         * untouched.
         */
        public void actionPerformed(ActionEvent e) {
            if (context != null) {
                context.clearTemplates();
            }
        }
    }

    public ToolBar(ConfigContext context) {
        this.context = context;
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(new JButton(new OpenAction()));
        panel.add(new JButton(new SaveAction()));
        panel.add(new JButton(new SaveAsAction()));
        panel.add(new JButton(new ClearTemplatesAction()));
        // Each button keeps its preferred height but is given a fixed width of 100 so the row
        // looks uniform.
        for (int i = 0; i < panel.getComponentCount(); ++i) {
            Component comp = panel.getComponent(i);
            Dimension d = comp.getPreferredSize();
            d.width = 100;
            comp.setPreferredSize(d);
        }
        // If instancesDir is not a directory, JFileChooser falls back by its own rules, starting
        // from the parent.
        fileChooser.setCurrentDirectory(context.instancesDir);
    }

    public JComponent getComponent() {
        return panel;
    }
}
