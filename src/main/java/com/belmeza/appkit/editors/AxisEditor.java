/*
 * Swing panel for editing an axis as an origin and a direction (versor), each held in a
 * three-float editor with its own pick toggle. The fields show values in absolute coordinates:
 * setAxis maps incoming values through absoluteTransform, and getAxis, getOrigin and getVersor map
 * edits back through inverseTransform, so setAbsoluteTransform should be called before them. Edits
 * and picks redraw a red GAxisObject preview through the graphics utils that setViewer supplies.
 * Pick toggles respond only after activate has fetched the active AKSelectionManager; deactivate
 * disarms them and removes the preview.
 */
package com.belmeza.appkit.editors;

import com.belmeza.appkit.picking.AKDirSelection;
import com.belmeza.appkit.picking.AKPointSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.core.AWRS;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WLine;
import com.belmeza.matrix.WMathutil;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.render.graphics.GAxisObject;
import com.belmeza.viewer.render.graphics.GObject;
import com.belmeza.viewer.render.graphics.WGraphicsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * User interface for editor properties of WAxis.
 *
 */
public class AxisEditor {

    /**
     * Both editors hold absolute-frame values, and any change to either one rebuilds the preview
     * through the listeners added in the constructor.
     */
    private final FloatEditor originEditor = new FloatEditor(3);
    private final FloatEditor versorEditor = new FloatEditor(3);

    private final PointPickListener originPicker = new PointPickListener();
    private final DirPickListener versorPicker = new DirPickListener();

    /**
     * The preview currently added to graphicsUtils, or null; each update replaces it instead of
     * adding another.
     */
    private GObject axisObject;
    private WGraphicsUtils graphicsUtils;

    private final W3Vector tempVector = new W3Vector();
    /**
     * Maps the shown values back into the frame of the parent given to setAbsoluteTransform.
     */
    private final WHMatrix inverseTransform = new WHMatrix();
    private final WHMatrix absoluteTransform = new WHMatrix();

    private final JPanel panel;

    /**
     * Null until activate and again after deactivate; while it is null, clicking a pick button
     * arms nothing.
     */
    private AKSelectionManager selectionManager;

    public AxisEditor() {
        // editor listeners
        originEditor.addChangeListener(new PropertyChangeListener() {

            public final void propertyChange(PropertyChangeEvent evt) {
                updateAxisObject();
            }
        });

        versorEditor.addChangeListener(new PropertyChangeListener() {

            public final void propertyChange(PropertyChangeEvent evt) {
                updateAxisObject();
            }
        });

        // ui initialization
        panel = new JPanel();

        LayoutHelper helper = new LayoutHelper(panel, false);
        final ResourceBundle bundle = NbBundle.getBundle(getClass());

        // Each row pairs an editor, which stretches, with its pick button; the labels come from
        // LBL_Origin and LBL_Versor.
        helper.addRow(bundle.getString("LBL_Origin"),
                createRow(originEditor, originPicker.button), true, false);
        helper.addRow(bundle.getString("LBL_Versor"),
                createRow(versorEditor, versorPicker.button), true, false);

        panel.setOpaque(false);
    }

    public Component getControl() {
        return panel;
    }

    public void activate() {
        // pickers register on it when armed
        selectionManager = AKSelectionManager.getActive();
    }

    /**
     * With no parent both matrices become identity, so values pass through unchanged.
     */
    public void setAbsoluteTransform(AWRS parent) {
        if (parent != null) {
            parent.getAbsoluteTransform(absoluteTransform);
            // The matrix is copied before being inverted in place, so absoluteTransform keeps the
            // forward mapping.
            inverseTransform.setValues(absoluteTransform);
            inverseTransform.invert();
        } else {
            absoluteTransform.setToIdentity();
            inverseTransform.setToIdentity();
        }
    }

    public void deactivate() {
        // A picker can only be armed while a manager exists, so without one there is nothing to
        // unregister.
        if (selectionManager != null) {
            // pickers disarm
            originPicker.disarm(false);
            versorPicker.disarm(false);
        }
        clearAxisObject();
        // Cleared only after disarming, because removing the listeners goes through this manager.
        selectionManager = null;
    }

    public void setViewer(WViewer viewer) {
        // The preview is removed from the old viewer first, since clearAxisObject cannot reach it
        // once graphicsUtils is replaced.
        clearAxisObject();
        graphicsUtils = null;

        if (viewer != null) {
            graphicsUtils = viewer.getGraphicsUtils();
        }
    }

    public void setAxis(W3Vector origin, W3Vector versor) {
        // The origin is a point and takes the full transform; the versor is only rotated, so
        // translation never shifts a direction.
        tempVector.setValues(origin);
        tempVector.transform(absoluteTransform);

        originEditor.setValue(tempVector);

        tempVector.setValues(versor);
        tempVector.rotate(absoluteTransform);

        versorEditor.setValue(tempVector);
    }

    public void setAxis(WAxis axis) {
        axis.getOrigin(tempVector);
        tempVector.transform(absoluteTransform);
        originEditor.setValue(tempVector);

        axis.getVersor(tempVector);
        tempVector.rotate(absoluteTransform);
        versorEditor.setValue(tempVector);

        // Unlike the other setAxis overload, this one redraws the preview explicitly.
        updateAxisObject();
    }

    /**
     * Creates and returns a new axis from the edited values, or null if they
     * cannot be committed.
     */

    public WAxis getAxis() {

        // Both editors must commit. Because of short-circuiting, the versor is not committed when
        // the origin fails, and null is returned.
        if (originEditor.commit() && versorEditor.commit()) {

            W3Vector vr = versorEditor.toW3Vector();

            // The direction is normalized before the axis is built, and the whole axis is then
            // mapped back into the parent frame.
            vr.normalize();

            WAxis ax = new WAxis(originEditor.toW3Vector(), vr);

            ax.transform(inverseTransform);

            return ax;
        }

        return null;
    }

    public W3Vector getOrigin() {
        if (originEditor.commit()) {

            W3Vector vector = originEditor.toW3Vector();

            // The origin is a point, so it goes through the full inverse transform, translation
            // included.
            vector.transform(inverseTransform);

            return vector;
        }

        return null;
    }

    public W3Vector getVersor() {
        if (versorEditor.commit()) {
            W3Vector vector = versorEditor.toW3Vector();

            // A non-unit direction is normalized and written back, so the field shows what is
            // returned; for example (0, 0, 2) becomes (0, 0, 1).
            if (!WMathutil.equals(vector.getNorm2(), 1.0)) {
                vector.normalize();
                versorEditor.setValue(vector);
            }

            // Only the rotation is reversed, matching setAxis.
            vector.rotate(inverseTransform);

            return vector;
        }

        return null;
    }

    public void clear() {
        originEditor.clear();
        versorEditor.clear();

        // Disarming unregisters any armed picker from the selection manager; a picker that is not
        // armed leaves the manager untouched.
        versorPicker.disarm(false);
        originPicker.disarm(false);

        clearAxisObject();
    }

    public void setEnabled(boolean value) {
        originEditor.setEnabled(value);
        versorEditor.setEnabled(value);

        originPicker.setButtonEnabled(value);
        versorPicker.setButtonEnabled(value);
    }

    private void clearAxisObject() {
        // Without graphicsUtils the reference is kept, since there is nothing to remove it from.
        if ((graphicsUtils != null) && (axisObject != null)) {
            graphicsUtils.remove(axisObject);
            axisObject = null;
        }
    }

    /**
     * Drawn from the shown absolute values with a normalized direction. If either editor fails to
     * commit, the old preview is still removed and nothing replaces it.
     */
    private void updateAxisObject() {
        clearAxisObject();

        if (graphicsUtils != null) {
            if (originEditor.commit() && versorEditor.commit()) {
                W3Vector vector = versorEditor.toW3Vector();

                vector.normalize();

                WLine line = new WLine(originEditor.toW3Vector(), vector);
                axisObject = new GAxisObject(line, Color.RED);
                graphicsUtils.add(axisObject);
            }
        }
    }

    /**
     * The editor column has weight 1 and fills the row, with a 4-pixel gap on its right; the
     * button keeps its natural size.
     */
    private static JPanel createRow(FloatEditor editor, JToggleButton button) {
        JPanel row = new JPanel(new GridBagLayout());

        row.add(editor.getControl(), new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
                        0, 0, 4), 0, 0));
        row.add(button, new GridBagConstraints(1, 0, 1, 1, 0, 1,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        0, 0, 0), 0, 0));
        row.setOpaque(false);

        return row;
    }

    /**************** Helper Classes ****************/

    abstract class PickToggle implements ActionListener, PropertyChangeListener {

        final JToggleButton button;
        /**
         * Tracks whether this toggle is registered on selectionManager, so that setArmed adds and
         * removes the listener once each.
         */
        private boolean armed = false;

        PickToggle() {
            button = new JToggleButton();

            ResourceBundle bundle = NbBundle.getBundle(AxisEditor.class);

            // The unselected and selected states use the icons from ICN_From_Pick_Disable and
            // ICN_From_Pick.
            button.setIcon(ImageUtilities.loadImageIcon(bundle
                    .getString("ICN_From_Pick_Disable"), false));
            button.setSelectedIcon(ImageUtilities.loadImageIcon(bundle
                    .getString("ICN_From_Pick"), false));
            button.setMargin(new Insets(2, 2, 2, 2));
            button.addActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            if (AxisEditor.this.selectionManager != null) {
                setArmed(button.isSelected());
            }
        }

        abstract public void propertyChange(PropertyChangeEvent e);

        final void setButtonEnabled(boolean b) {
            button.setEnabled(b);
        }

        final void disarm(boolean reset) {
            // deselects the button and stops listening to the selection
            button.setSelected(false);
            setArmed(false);
        }

        /**
         * Nothing happens when the state is unchanged, so repeated arm or disarm calls never
         * register or remove the listener twice.
         */
        private void setArmed(boolean armed) {
            if (armed != this.armed) {
                this.armed = armed;

                if (armed) {
                    selectionManager.addPropertyChangeListener(this);
                } else {
                    selectionManager.removePropertyChangeListener(this);
                }
            }
        }

    }

    final class PointPickListener extends PickToggle {

        public final void propertyChange(PropertyChangeEvent e) {
            final String prop = e.getPropertyName();
            final AKSelectionManager manager;

            if (((manager = (AKSelectionManager)e.getSource()) != null)
                    && ("selection".equals(prop))) {

                AKPointSelection pSel = manager
                        .getSelection(AKPointSelection.class);
                AKDirSelection dSel = manager
                        .getSelection(AKDirSelection.class);

                // A picked point wins. Otherwise the x1, y1, z1 fields of a picked direction's
                // line become the origin. Values are written as they are, with no transform.
                if (pSel != null) {
                    originEditor.setValue(pSel.getPoint());
                    updateAxisObject();
                    return;
                }

                if (dSel != null) {
                    WLine line = dSel.getObject(WLine.class);
                    tempVector.setValues(line.x1, line.y1, line.z1);
                    originEditor.setValue(tempVector);
                    updateAxisObject();
                }
            }
        }
    }

    final class DirPickListener extends PickToggle {

        public final void propertyChange(PropertyChangeEvent e) {
            final String prop = e.getPropertyName();
            final AKSelectionManager manager;

            if (((manager = (AKSelectionManager)e.getSource()) != null)
                    && ("selection".equals(prop))) {

                AKDirSelection selection;

                // Only direction selections count here. The line's x2, y2, z2 fields are copied
                // into the versor field as they are, and the preview is redrawn.
                if ((selection = manager.getSelection(AKDirSelection.class)) != null) {
                    WLine d = selection.getObject(WLine.class);
                    tempVector.setValues(d.x2, d.y2, d.z2);
                    versorEditor.setValue(tempVector);
                    updateAxisObject();
                }
            }
        }
    }
}
