/*
 * Edits a homogeneous transform as a location vector plus roll, pitch and yaw angles in degrees,
 * using two three-value editors. setMatrix breaks a matrix down into those values, and getMatrix
 * commits both editors and rebuilds the matrix from them. build creates the panel and stores it so
 * setEnabled can switch every control in it on or off. If populate is called on some other helper
 * instead, setEnabled does nothing. getLocationEditor gives other panels direct access to the
 * location values.
 */
package com.belmeza.wb.nodes.panels;

import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

import java.awt.Component;
import java.awt.Container;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class TransformEditor {

    private final FloatEditor locationEditor = new FloatEditor(3);
    private final FloatEditor orientationEditor = new FloatEditor(3);
    private final W3Vector orientationVector = new W3Vector();
    private JPanel panel;
    private WHMatrix matrix = new WHMatrix();
    /**
     * When |m02| is within this amount of 1, pitch is treated as exactly ±90 degrees.
     */
    public static final double YPR_ALIGN_THRES = 1e-8;

    public static JPanel build(TransformEditor editor) {
        JPanel panel = new JPanel();
        editor.populate(new LayoutHelper(panel, false));
        panel.setOpaque(false);
        // setEnabled only works on this stored panel; without a call to build it stays null.
        editor.panel = panel;
        return panel;
    }

    public void setEnabled(boolean enabled) {
        if (panel != null) {
            setEnabledDeep(panel, enabled);
        }
    }

    public void populate(LayoutHelper helper) {
        ResourceBundle bundle = NbBundle.getBundle(getClass());
        helper.addRow(bundle.getString("LBL_LOCATION"),
                locationEditor.getControl(), true, false);
        helper.addRow(bundle.getString("LBL_ORIENTATION"),
                orientationEditor.getControl(), true, false);
    }

    public void setMatrix(WHMatrix matrix) {
        // The matrix is stored in a fresh WHMatrix. getMatrix returns it unchanged if the editors
        // fail to commit.
        this.matrix = new WHMatrix();
        this.matrix.setValues(matrix);
        W3Vector location = new W3Vector();
        matrix.getTranslation(location);
        locationEditor.setValue(location);
        double yaw;
        double pitch;
        double roll;
        // m02 is sin(pitch), as getMatrix builds it. Near ±1, cos(pitch) is near 0, so m00, m01,
        // m12 and m22 all shrink toward 0 and their atan2 results become unstable. Yaw is fixed at
        // 0 and all turning about the remaining axis goes into roll. With yaw 0 and pitch ±90°,
        // m10 = sign·sin(roll) and m11 = cos(roll), so sign·atan2(m10, m11) gives roll back.
        if (1 - Math.abs(matrix.m02) < YPR_ALIGN_THRES) {
            // gimbal lock ...
            double sign = Math.signum(matrix.m02);
            pitch = sign * Math.PI * 0.5;
            yaw = 0;
            roll = sign * Math.atan2(matrix.m10, matrix.m11);
        } else {
            // generic 3-polar coordinates conversion ...
            pitch = Math.asin(matrix.m02);
            yaw = Math.atan2(-matrix.m01, matrix.m00);
            roll = Math.atan2(-matrix.m12, matrix.m22);
        }
        // x = roll, y = pitch, z = yaw, the same layout getMatrix reads back. Each angle is
        // rounded to 0.01 degrees.
        orientationVector.x = roundDegrees(roll);
        orientationVector.y = roundDegrees(pitch);
        orientationVector.z = roundDegrees(yaw);
        orientationEditor.setValue(orientationVector);
    }

    public WHMatrix getMatrix() {
        // If either commit fails, the last matrix is returned as it was. Because &&
        // short-circuits, a failed location commit means the orientation editor is not committed
        // at all.
        if (locationEditor.commit() && orientationEditor.commit()) {
            matrix = new WHMatrix();
            // orientation is roll (x), pitch (y), yaw (z) in degrees
            W3Vector angles = orientationEditor.toW3Vector();
            double yaw = Math.toRadians(angles.z);
            double pitch = Math.toRadians(angles.y);
            double roll = Math.toRadians(angles.x);
            double cosYaw = Math.cos(yaw);
            double sinYaw = Math.sin(yaw);
            double cosPitch = Math.cos(pitch);
            double sinPitch = Math.sin(pitch);
            double cosRoll = Math.cos(roll);
            double sinRoll = Math.sin(roll);
            // Reading mRC as row R, column C, these nine entries are Rx(roll)·Ry(pitch)·Rz(yaw).
            // For example, entry 02 is sin(pitch) and entry 01 is -cos(pitch)·sin(yaw).
            matrix.m00 = cosYaw * cosPitch;
            matrix.m10 = cosRoll * sinYaw + cosYaw * sinPitch * sinRoll;
            matrix.m20 = sinYaw * sinRoll - cosYaw * cosRoll * sinPitch;
            matrix.m01 = -cosPitch * sinYaw;
            matrix.m11 = cosYaw * cosRoll - sinYaw * sinPitch * sinRoll;
            matrix.m21 = cosYaw * sinRoll + cosRoll * sinYaw * sinPitch;
            matrix.m02 = sinPitch;
            matrix.m12 = -cosPitch * sinRoll;
            matrix.m22 = cosPitch * cosRoll;
            matrix.setTranslation(locationEditor.toW3Vector());
        }
        return matrix;
    }

    /**
     * Only the editors' contents are cleared; the stored matrix keeps its last value.
     */
    public void clear() {
        locationEditor.clear();
        orientationEditor.clear();
    }

    public FloatEditor getLocationEditor() {
        return locationEditor;
    }

    /**
     * Container.setEnabled does not reach its children, so this walks the whole component tree and
     * sets each node.
     */
    static void setEnabledDeep(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setEnabledDeep(child, enabled);
            }
        }
    }

    /**
     * Rounds to two decimals of a degree: 1 rad gives 57.29578°, then 5729.578, which rounds to
     * 5730 and divides back to 57.3.
     */
    private static double roundDegrees(double radians) {
        return Math.round(Math.toDegrees(radians) * 100.0) / 100.0;
    }
}
