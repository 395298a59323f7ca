package com.belmeza.wb.nodes.panels;

import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.joints.WJointVariableType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edits the home value and the optional limits of a joint variable in a {@link LimitsPanel}.
 * Rows follow the panel order: home, low, high, max speed, max acceleration. A limit row is used
 * only while its check box is ticked. Translations are shown in mm, rotations in degrees (the
 * variable keeps radians).
 */
class LimitsEditor {

    private static final String[] TRANSLATION_UNITS = {"mm", "mm", "mm", "mm/s", "mm/s\u00b2"};
    private static final String[] ROTATION_UNITS = {"deg", "deg", "deg", "deg/s", "deg/s\u00b2"};
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    private final LimitsPanel panel = new LimitsPanel();
    private final FloatEditor[] editors;
    private final JLabel[] units;
    private final JComponent[] labels;

    LimitsEditor() {
        JTextField[] fields = panel.getTextField();
        units = panel.getUnits();
        labels = panel.getLabels();
        editors = new FloatEditor[fields.length];
        for (int i = 0; i < fields.length; i++) {
            editors[i] = new FloatEditor(1, fields[i]);
        }
        // Ticking a limit enables its field.
        for (int i = 1; i < labels.length; i++) {
            final int row = i;
            ((JCheckBox) labels[i]).addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    editors[row].setEnabled(isUsed(row));
                }
            });
        }
        panel.setOpaque(false);
        setJointVariable(null);
    }

    JComponent getControl() {
        return panel;
    }

    /**
     * Shows the values of the variable; null clears and disables the rows.
     */
    void setJointVariable(AWJointVariable variable) {
        if (variable == null) {
            for (int i = 0; i < editors.length; i++) {
                editors[i].clear();
                editors[i].setEnabled(false);
                labels[i].setEnabled(false);
                units[i].setText(TRANSLATION_UNITS[i]);
                if (i > 0) {
                    ((JCheckBox) labels[i]).setSelected(false);
                }
            }
            return;
        }
        boolean rotation = variable.getType() == WJointVariableType.ROTATIONAL;
        String[] unitTexts = rotation ? ROTATION_UNITS : TRANSLATION_UNITS;
        double[] values = {variable.home, variable.lowerLimit, variable.upperLimit,
            variable.speedLimit, variable.accelerationLimit};
        boolean[] used = {true, variable.useLowerLimit, variable.useUpperLimit,
            variable.useSpeedLimit, variable.useAccelerationLimit};
        for (int i = 0; i < editors.length; i++) {
            // clear resets the factor, so it comes first
            editors[i].clear();
            editors[i].setFactor(rotation ? DEG_TO_RAD : 1f);
            editors[i].setValue((float) values[i]);
            editors[i].setEnabled(used[i]);
            labels[i].setEnabled(true);
            units[i].setText(unitTexts[i]);
            if (i > 0) {
                ((JCheckBox) labels[i]).setSelected(used[i]);
            }
        }
    }

    /**
     * Writes the shown values into the variable, which then moves to its home value. A row whose
     * text does not parse keeps the variable's value for that row.
     */
    void applyVariable(AWJointVariable variable) {
        boolean rotation = variable.getType() == WJointVariableType.ROTATIONAL;
        for (FloatEditor editor : editors) {
            editor.setFactor(rotation ? DEG_TO_RAD : 1f);
        }
        if (editors[0].commit()) {
            variable.home = editors[0].getValue();
        }
        variable.useLowerLimit = isUsed(1);
        if (variable.useLowerLimit && editors[1].commit()) {
            variable.lowerLimit = editors[1].getValue();
        }
        variable.useUpperLimit = isUsed(2);
        if (variable.useUpperLimit && editors[2].commit()) {
            variable.upperLimit = editors[2].getValue();
        }
        variable.useSpeedLimit = isUsed(3);
        if (variable.useSpeedLimit && editors[3].commit()) {
            variable.speedLimit = editors[3].getValue();
        }
        variable.useAccelerationLimit = isUsed(4);
        if (variable.useAccelerationLimit && editors[4].commit()) {
            variable.accelerationLimit = editors[4].getValue();
        }
        variable.setValue(variable.home);
    }

    private boolean isUsed(int row) {
        return ((JCheckBox) labels[row]).isSelected();
    }
}
