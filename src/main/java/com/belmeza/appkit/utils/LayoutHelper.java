/*
 * Builds a two-column GridBagLayout form inside a transparent panel that takes over the given
 * container, whose layout is reset to BorderLayout. Run the constructor first; each addRow call
 * then fills the next row with either a label and component or one component spanning both
 * columns. All calls share one GridBagConstraints object, so every addRow resets the fields it
 * relies on before adding.
 */
package com.belmeza.appkit.utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LayoutHelper {
    private JComponent panel;
    private GridBagConstraints constraints;
    /**
     * Next free grid row; starts at zero and rises by one per addRow.
     */
    private int row;

    public LayoutHelper(JComponent container, boolean scrollable) {
        panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(4, 4, 4, 4);
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Add to container
        container.setLayout(new BorderLayout());
        // In CENTER the panel gets all the container's space, so vertical weights take effect; in
        // NORTH it keeps its preferred height at the top.
        container.add(panel, scrollable ? BorderLayout.CENTER : BorderLayout.NORTH);
    }

    public void addRow(String label, Component component, boolean fillHorizontal, boolean fillVertical) {
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.gridx = 0;
        constraints.gridy = row;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        // Zero weights keep the label column at its preferred width, leaving extra width to the
        // component column.
        constraints.weightx = 0;
        constraints.weighty = 0;
        panel.add(new JLabel(label), constraints);

        constraints.gridx = 1;
        applyConstraints(fillHorizontal, fillVertical);
        panel.add(component, constraints);
        row++;
    }

    public void addRow(Component component, boolean fillHorizontal, boolean fillVertical) {
        // Spans both columns so the component lines up with the label and field columns above.
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.gridx = 0;
        constraints.gridy = row;
        applyConstraints(fillHorizontal, fillVertical);
        panel.add(component, constraints);
        row++;
    }

    /**
     * A weight of 1 lets that axis take extra space; for example, fillHorizontal alone stretches
     * the component to the row's width at its preferred height, anchored left.
     */
    private void applyConstraints(boolean fillHorizontal, boolean fillVertical) {
        if (fillHorizontal && fillVertical) {
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 1;
            constraints.weighty = 1;
            constraints.anchor = GridBagConstraints.CENTER;
        } else if (fillHorizontal) {
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weightx = 1;
            constraints.weighty = 0;
            constraints.anchor = GridBagConstraints.WEST;
        } else if (fillVertical) {
            constraints.fill = GridBagConstraints.VERTICAL;
            constraints.weightx = 0;
            constraints.weighty = 1;
            constraints.anchor = GridBagConstraints.WEST;
        } else {
            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0;
            constraints.weighty = 0;
            constraints.anchor = GridBagConstraints.WEST;
        }
    }
}
