/*
 * Builds a five-row form with three columns. Column 0 holds the row caption, column 1 a text field
 * and column 2 a unit label. Row 0's caption is a plain label and rows 1 to 4 use checkboxes. The
 * three getters return one column each in the same row order, so index i in every array belongs to
 * the same row. No listeners or values beyond the captions and units are set here: callers read
 * and fill the fields through those arrays.
 */
package com.belmeza.wb.nodes.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class LimitsPanel extends JPanel {

    /**
     * Row 0's caption is a JLabel rather than a checkbox, so unlike the other rows it has no
     * on/off state for callers to read.
     */
    private JLabel homeLabel = new JLabel();
    /**
     * The four checkboxes are the captions of rows 1 to 4, listed in the same order as the text
     * fields and unit labels below.
     */
    private JCheckBox lowCheckBox = new JCheckBox();
    private JCheckBox highCheckBox = new JCheckBox();
    private JCheckBox maxSpeedCheckBox = new JCheckBox();
    private JCheckBox maxAccelerationCheckBox = new JCheckBox();
    private JTextField homeField = new JTextField();
    private JTextField lowField = new JTextField();
    private JTextField highField = new JTextField();
    private JTextField maxSpeedField = new JTextField();
    private JTextField maxAccelerationField = new JTextField();
    private JLabel homeUnit = new JLabel();
    private JLabel lowUnit = new JLabel();
    private JLabel highUnit = new JLabel();
    private JLabel maxSpeedUnit = new JLabel();
    private JLabel maxAccelerationUnit = new JLabel();

    public LimitsPanel() {

        // Every component is added with its own fresh GridBagConstraints, so no setting such as
        // fill or weightx carries over from the previous component.
        setLayout(new GridBagLayout());

        homeLabel.setText(NbBundle.getMessage(LimitsPanel.class, "LBL_HOME"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // BASELINE_TRAILING lines the caption's text up with the field's baseline in the same row
        // and pushes it to the right edge of column 0, next to the field.
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_TRAILING;
        // The 5-pixel top inset spaces the rows apart, and the side insets separate the caption
        // from the field column.
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(homeLabel, gridBagConstraints); 

        lowCheckBox.setText(NbBundle.getMessage(LimitsPanel.class, "LBL_LOW"));
        // Non-opaque checkboxes let the panel's background show through instead of painting their
        // own.
        lowCheckBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_TRAILING;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(lowCheckBox, gridBagConstraints);

        highCheckBox.setText(NbBundle.getMessage(LimitsPanel.class, "LBL_HI"));
        highCheckBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_TRAILING;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(highCheckBox, gridBagConstraints);

        maxSpeedCheckBox.setText(NbBundle.getMessage(LimitsPanel.class, "LBL_MAX_SPEED"));
        maxSpeedCheckBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_TRAILING;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(maxSpeedCheckBox, gridBagConstraints);

        maxAccelerationCheckBox.setText(NbBundle.getMessage(LimitsPanel.class, "LBL_MAX_ACCELERATION"));
        maxAccelerationCheckBox.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE_TRAILING;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(maxAccelerationCheckBox, gridBagConstraints);

        // All five unit labels start as "mm"; callers can change any of them through getUnits.
        homeUnit.setText("mm");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        // Plain BASELINE centres the unit in column 2 while keeping its text on the field's
        // baseline.
        gridBagConstraints.anchor = GridBagConstraints.BASELINE;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(homeUnit, gridBagConstraints);

        lowUnit.setText("mm");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(lowUnit, gridBagConstraints);

        highUnit.setText("mm");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(highUnit, gridBagConstraints);

        maxSpeedUnit.setText("mm");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(maxSpeedUnit, gridBagConstraints);

        maxAccelerationUnit.setText("mm");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(maxAccelerationUnit, gridBagConstraints);

        // Fields go in column 1, the only column with a nonzero weightx, so it takes all extra
        // width and HORIZONTAL fill stretches each field across it. The side insets are zero
        // because the caption and unit beside it already have 5-pixel side gaps.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(homeField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(lowField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(highField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(maxSpeedField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.BASELINE;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(maxAccelerationField, gridBagConstraints);
    }

    /**
     * A new array is built on each call, but the components in it are the live ones in the panel.
     * Order is home, low, high, max speed, max acceleration, matching getUnits and getLabels.
     */
    JTextField[] getTextField() {
        return new JTextField[]{homeField, lowField, highField, maxSpeedField, maxAccelerationField};
    }

    /**
     * Same row order as getTextField, so units[i] is the unit shown beside field[i].
     */
    JLabel[] getUnits() {
        return new JLabel[]{homeUnit, lowUnit, highUnit, maxSpeedUnit, maxAccelerationUnit};
    }

    /**
     * The element type is JComponent because element 0 is a JLabel and elements 1 to 4 are
     * JCheckBoxes. A caller must check the type before treating an element as a checkbox.
     */
    JComponent[] getLabels() {
        return new JComponent[]{homeLabel, lowCheckBox, highCheckBox, maxSpeedCheckBox, maxAccelerationCheckBox};
    }
}
