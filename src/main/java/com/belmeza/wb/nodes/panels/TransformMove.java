/*
 * Adds controls that move a TransformEditor's transform. R+ and R- add or subtract the typed
 * offset straight into the editor's location. A+ and A- first transform the offset by absMatrix,
 * which holds the inverse of the matrix given to setAbsMatrix. Rot turns absMatrixChild about the
 * axis from the axis editor, stores the result back into it, premultiplies a working copy by
 * absMatrix and sends that to the editor through setMatrix. setAbsMatrix and setAbsMatrixChild
 * should be called before the buttons are used.
 */
package com.belmeza.wb.nodes.panels;

import com.belmeza.appkit.editors.AxisEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.openide.util.NbBundle;

public class TransformMove {

    private final FloatEditor translationEditor = new FloatEditor(3);
    private final AxisEditor axisEditor = new AxisEditor();
    private final FloatEditor angleEditor = new FloatEditor(1);
    private final JButton translatePlusButton = new JButton("R+");
    private final JButton translateMinusButton = new JButton("R-");
    private final JButton rotatePlusButton = new JButton("A+");
    private final JButton rotateMinusButton = new JButton("A-");
    private final JButton rotateButton = new JButton("Rot");
    private JPanel panel;
    /**
     * Holds the inverse of the matrix last passed to setAbsMatrix, not that matrix itself.
     */
    private WHMatrix absMatrix = new WHMatrix();
    /**
     * Rewritten by every Rot press, so repeated presses build on the previous rotation.
     */
    private WHMatrix absMatrixChild = new WHMatrix();
    private TransformEditor editor;

    public TransformMove(TransformEditor editor) {
        this.editor = editor;
    }

    public static JPanel build(TransformMove move) {
        JPanel panel = new JPanel();
        move.populate(new LayoutHelper(panel, false));
        panel.setOpaque(false);
        move.panel = panel;
        return panel;
    }

    public void setEnabled(boolean enabled) {
        if (panel != null) {
            TransformEditor.setEnabledDeep(panel, enabled);
        }
    }

    public void setAbsMatrix(WHMatrix absMatrix) {
        // The values are copied in first and then inverted in place, so the caller's matrix is not
        // inverted.
        this.absMatrix.setValues(absMatrix);
        this.absMatrix.invert();
    }

    public void setAbsMatrixChild(WHMatrix absMatrixChild) {
        this.absMatrixChild.setValues(absMatrixChild);
    }

    public void populate(LayoutHelper helper) {
        ResourceBundle bundle = NbBundle.getBundle(getClass());
        // Move: Adders ...
        JPanel tPanel = new JPanel(new GridLayout(1, 4, 2, 2));
        tPanel.setOpaque(false);
        translatePlusButton.setMargin(new Insets(2, 2, 2, 2));
        translateMinusButton.setMargin(new Insets(2, 2, 2, 2));
        rotatePlusButton.setMargin(new Insets(2, 2, 2, 2));
        rotateMinusButton.setMargin(new Insets(2, 2, 2, 2));
        tPanel.add(translatePlusButton);
        tPanel.add(translateMinusButton);
        tPanel.add(rotatePlusButton);
        tPanel.add(rotateMinusButton);
        // The offset editor starts from a default W3Vector.
        translationEditor.setValue(new W3Vector());
        helper.addRow(bundle.getString("LBL_TRASLATION"),
                combinePair(translationEditor.getControl(), tPanel), true, false);
        ActionListener translatePlusActionListener = new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent evt) {
                // Committing first makes the button use text that was typed but not yet committed;
                // the boolean result is ignored. The new location is committed back into the
                // editor, so a later getMatrix call picks it up. Each press starts from the
                // current location, so presses add up: location (10,0,0) with offset (1,2,0)
                // becomes (12,4,0) after two R+ presses.
                translationEditor.commit();
                FloatEditor fEditor = editor.getLocationEditor();
                W3Vector v = fEditor.toW3Vector();
                v.sum(translationEditor.toW3Vector());
                fEditor.setValue(v);
                fEditor.commit();
            }
        };
        ActionListener translateMinusActionListener = new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent evt) {
                // Same steps as R+, except the offset is subtracted from the current location.
                translationEditor.commit();
                FloatEditor fEditor = editor.getLocationEditor();
                W3Vector v = fEditor.toW3Vector();
                v.diff(translationEditor.toW3Vector());
                fEditor.setValue(v);
                fEditor.commit();
            }
        };
        ActionListener rotatePlusActionListener = new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent evt) {
                translationEditor.commit();
                FloatEditor fEditor = editor.getLocationEditor();
                W3Vector v = translationEditor.toW3Vector();
                // Unlike R+, the offset is transformed by the stored inverse matrix before it is
                // added.
                v.rotate(absMatrix);
                W3Vector w = fEditor.toW3Vector();
                w.sum(v);
                fEditor.setValue(w);
                fEditor.commit();
            }
        };
        ActionListener rotateMinusActionListener = new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent evt) {
                translationEditor.commit();
                FloatEditor fEditor = editor.getLocationEditor();
                W3Vector v = translationEditor.toW3Vector();
                v.rotate(absMatrix);
                W3Vector w = fEditor.toW3Vector();
                // Same as A+, except the transformed offset is subtracted.
                w.diff(v);
                fEditor.setValue(w);
                fEditor.commit();
            }
        };
        translatePlusButton.addActionListener(translatePlusActionListener);
        translateMinusButton.addActionListener(translateMinusActionListener);
        rotatePlusButton.addActionListener(rotatePlusActionListener);
        rotateMinusButton.addActionListener(rotateMinusActionListener);
        // Rotate
        helper.addRow(new JSeparator(), true, false);
        rotateButton.setMargin(new Insets(2, 2, 2, 2));
        angleEditor.setValue(0f);
        axisEditor.setAxis(new W3Vector(), new W3Vector());
        helper.addRow(bundle.getString("LBL_ROTATION"),
                axisEditor.getControl(), true, false);
        helper.addRow(bundle.getString("LBL_ANGLE"),
                combinePair(angleEditor.getControl(), rotateButton), true, false);
        ActionListener rotateActionListener = new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent evt) {
                // The first value of the one-value angle editor is the rotation angle, and the
                // axis editor's versor is its direction.
                angleEditor.commit();
                WAxisAngle vr = new WAxisAngle(
                        axisEditor.getVersor(),
                        angleEditor.getValue(0));
                W3Vector origin = axisEditor.getOrigin();
                // The matrix is shifted by the negated origin, rotated, then shifted back. This
                // makes the turn happen about an axis through the chosen origin. The second negate
                // returns origin to its first sign for the shift back.
                WHMatrix rm = new WHMatrix(absMatrixChild);
                origin.negate();
                rm.translate(origin);
                rm.rotate(new WRMatrix(vr));
                origin.negate();
                rm.translate(origin);
                // The result is stored before premultiplying, so absMatrixChild keeps the
                // unmultiplied value and the next Rot press starts from it.
                absMatrixChild.setValues(rm);
                rm.preMultiply(absMatrix);
                // setMatrix overwrites both the location and the orientation shown in the editor.
                editor.setMatrix(rm);
            }
        };
        rotateButton.addActionListener(rotateActionListener);
    }

    /**
     * The editor gets all the extra width (weightx 1, HORIZONTAL fill), while the button keeps its
     * preferred size (weightx 0, NONE) with a 4-pixel gap before it.
     */
    private static JPanel combinePair(Component editor, Component button) {
        JPanel p = new JPanel(new GridBagLayout());
        p.add(editor, new GridBagConstraints(
                0, 0, 1, 1, 1.0d, 1.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 4), 0, 0));
        p.add(button, new GridBagConstraints(
                1, 0, 1, 1, 0d, 1.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        p.setOpaque(false);
        return p;
    }

    /**
     * The angle editor and both stored matrices are left as they are.
     */
    public void clear() {
        translationEditor.clear();
        axisEditor.clear();
    }

    final void activate() {
        axisEditor.activate();
    }

    final void deactivate() {
        axisEditor.deactivate();
    }
}
