/*
 * Edits the joint that connects a node's reference system to its parent: the joint type, the
 * variable's name and slave equation, the helical pitch, the fixed transform, the axis, the limits
 * and a test button, spread over tabs. setJoint copies an existing joint into the controls, and
 * updateJoint destroys the child's current joint and builds a new one from those controls. Type
 * changes from the type editor arrive in propertyChange, which enables the pitch field, renames a
 * default name and toggles tabs. A nested listener watches the child reference system so the
 * transform tab follows the child when it moves; activate and deactivate switch the axis and move
 * tools on and off.
 */
package com.belmeza.wb.nodes.panels;

import com.belmeza.appkit.editors.AxisEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.editors.JointTypeEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.core.AWJoint;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.IWRSListener;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.WJointType;
import com.belmeza.core.joints.WHelicalJoint;
import com.belmeza.core.joints.WJoint;
import com.belmeza.core.joints.WRotationalJoint;
import com.belmeza.core.joints.WTranslationalJoint;
import com.belmeza.equation.AWFunction;
import com.belmeza.equation.WFunctionFactory;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.nodes.RSNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EnumMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

public class JointEditor implements PropertyChangeListener {

    /**
     * Static and shared by all instances, refilled by each constructor with the one-letter default
     * name used for each joint type.
     */
    private static Map<WJointType, String> jointTypeLabels = new EnumMap<>(WJointType.class);
    private final JTextField nameField = new JTextField();
    private final JTextField equationField = new JTextField();
    private final JointTypeEditor jointTypeEditor = new JointTypeEditor();
    private final AxisEditor axisEditor = new AxisEditor();
    private final TransformEditor transformEditor = new TransformEditor();
    private final TransformMove transformMove = new TransformMove(transformEditor);
    private final LimitsEditor limitsEditor = new LimitsEditor();
    private final FloatEditor pitchEditor = new FloatEditor();
    private final JTabbedPane tabs = new JTabbedPane();
    private final JButton testButton = new JButton(NbBundle.getMessage(getClass(), "LBL_TEST"));
    private TestJointDialog testDialog = new TestJointDialog();
    /**
     * Remembered so the previous handler, bound to an older variable, can be removed before a new
     * one is added.
     */
    private ActionListener testListener;
    private JointRSListener rsListener = new JointRSListener();
    /**
     * Last known pitch, 1.0 until a helical joint is read or committed; kept while another type is
     * selected, so switching back to helical shows it again.
     */
    private double pitch = 1.0;
    /**
     * Scratch matrix reused by setJoint for three successive reads: the joint transform, the
     * parent's and the child's absolute transforms.
     */
    private final WHMatrix matrix = new WHMatrix();

    public JointEditor() {
        jointTypeLabels.put(WJointType.BASE, "B");
        jointTypeLabels.put(WJointType.TRANSLATIONAL, "T");
        jointTypeLabels.put(WJointType.ROTATIONAL, "R");
        jointTypeLabels.put(WJointType.HELICAL, "H");
    }

    public void setDocument(WorldDocument document) {
        testDialog.setDocument(document);
        if (document != null) {
            axisEditor.setViewer(document.getViewer());
        } else {
            axisEditor.setViewer(null);
        }
    }

    /**
     * Reports true unconditionally, so callers always treat the joint as changed.
     */
    public boolean isModified() {
        return true;
    }

    public void activate() {
        axisEditor.activate();
        transformMove.activate();
    }

    public void deactivate() {
        axisEditor.deactivate();
        transformMove.deactivate();
        // Also stops watching the child reference system, so moves made while hidden do not update
        // the transform tab.
        rsListener.clearRs();
    }

    public void populate(LayoutHelper helper) {
        JPanel p = new JPanel(new MigLayout("insets 0, rtl"));
        p.setOpaque(false);
        p.add(testButton, "wmin button");
        JPanel other = new JPanel();
        other.setOpaque(false);
        LayoutHelper lh = new LayoutHelper(other, false);
        ResourceBundle bundle = NbBundle.getBundle(getClass());
        lh.addRow(bundle.getString("LBL_JOINT_NAME"), nameField, true, false);
        lh.addRow(bundle.getString("LBL_EQUATION"), equationField, true, false);
        lh.addRow(bundle.getString("LBL_PITCH"), pitchEditor.getControl(), true, false);
        lh.addRow(p, true, true);

        // Tab order matters to updateTabs: Transform 0, Axis 1, Limits 2, Other 3, Move 4.
        tabs.add(TransformEditor.build(transformEditor), bundle.getString("LBL_TRANSFORM"));
        tabs.add(axisEditor.getControl(), bundle.getString("LBL_AXIS"));
        tabs.add(limitsEditor.getControl(), bundle.getString("LBL_LIMITS"));
        tabs.add(other, bundle.getString("LBL_OTHER"));
        tabs.add(TransformMove.build(transformMove), bundle.getString("LBL_TRANSFORMMOVE"));
        tabs.setOpaque(false);
        pitchEditor.setValue((float) pitch);
        pitchEditor.setEnabled(false);
        // Registered here, so joint-type changes reach propertyChange only once populate has run.
        this.jointTypeEditor.addPropertyChangeListener(this);
        helper.addRow(bundle.getString("LBL_JOINT_TYPE"), jointTypeEditor.getControl(), true, false);
        helper.addRow(tabs, true, false);
    }

    /**
     * Reading the variable relies on each joint type matching its class, because the switch casts
     * on getJointType. A null joint leaves variable null, which disables the axis, limits and test
     * controls and empties the name and equation fields.
     */
    public void setJoint(AWJoint joint) {
        AWJointVariable variable = null;
        pitchEditor.setEnabled(false);
        pitchEditor.clear();
        if (joint != null) {

            axisEditor.setAbsoluteTransform(joint.getChild());

            WJointType t = joint.getJointType();
            jointTypeEditor.setJointType(t);
            jointTypeEditor.setEnabled(true);
            joint.getTransform(matrix);
            transformEditor.setMatrix(matrix);
            transformEditor.setEnabled(true);

            transformMove.setEnabled(true);
            joint.getParent().getAbsoluteTransform(matrix);
            transformMove.setAbsMatrix(matrix);

            joint.getChild().getAbsoluteTransform(matrix);
            transformMove.setAbsMatrixChild(matrix);

            // BASE joints have no variable; helical joints expose their rotation as the variable
            // and also set the stored pitch.
            switch (t) {
                case BASE:
                    variable = null;
                    break;
                case TRANSLATIONAL:
                    WTranslationalJoint transJ = (WTranslationalJoint) joint;
                    variable = transJ.getTranslation();
                    break;
                case ROTATIONAL:
                    WRotationalJoint rotJ = (WRotationalJoint) joint;
                    variable = rotJ.getRotation();
                    break;
                case HELICAL:
                    WHelicalJoint helJ = (WHelicalJoint) joint;
                    variable = helJ.getRotation();
                    pitchEditor.setEnabled(true);
                    pitch = helJ.getPitch();
                    pitchEditor.setValue((float) pitch);
                    break;
            }
            updateTabs(t);
            // Watching the child keeps the transform tab in step when the child is moved
            // elsewhere.
            rsListener.setRs(joint.getChild());
        } else {
            jointTypeEditor.setJointType(WJointType.BASE);
            jointTypeEditor.setEnabled(false);
            transformEditor.clear();
            transformMove.clear();
            transformEditor.setEnabled(false);
            transformMove.setEnabled(false);
            rsListener.clearRs();
        }

        limitsEditor.setJointVariable(variable);
        updateTestButton(variable);
        AWFunction function = null;
        if (variable != null) {
            function = variable.getSlaveFunction();
            nameField.setText(variable.getId());
            axisEditor.setAxis(variable.getAxis());
            axisEditor.setEnabled(true);
        } else {
            nameField.setText("");
            axisEditor.clear();
            axisEditor.setEnabled(false);
        }
        if (function != null) {
            equationField.setText(function.getText());
        } else {
            equationField.setText("");
        }
    }

    /**
     * The child's existing joint is destroyed before the new one is built from the controls. For a
     * translational, rotational or helical type with no axis chosen, or for BASE, no typed joint
     * or variable is made and a plain joint is built further down.
     */
    public void updateJoint(RSNode editedRS) {
        AWRS parentRS = editedRS.getParentRs();
        AWRS child = editedRS.getRs();
        axisEditor.setAbsoluteTransform(child);
        AWJoint oldJ = child.getParent();
        if (oldJ != null) {
            oldJ.destroy();
        }

        AWJoint joint = null;
        AWJointVariable variable = null;

        switch (jointTypeEditor.getJointType()) {
            case BASE:
                variable = null;
                break;
            case TRANSLATIONAL:

                WAxis axis = axisEditor.getAxis();
                if (axis != null) {
                    WTranslationalJoint tj = new WTranslationalJoint(parentRS, child, transformEditor.getMatrix(), axis);
                    joint = tj;
                    variable = tj.getTranslation();
                }
                break;
            case ROTATIONAL:
                axis = axisEditor.getAxis();
                if (axis != null) {
                    WRotationalJoint rj = new WRotationalJoint(parentRS, child, transformEditor.getMatrix(), axis);
                    joint = rj;
                    variable = rj.getRotation();
                }
                break;
            case HELICAL:
                // An uncommitted or rejected pitch entry keeps the previous pitch, for example 1.0
                // on a first edit.
                pitch = pitchEditor.commit() ? pitchEditor.getValue() : pitch;
                axis = axisEditor.getAxis();
                if (axis != null) {
                    WHelicalJoint helj = new WHelicalJoint(parentRS, child, transformEditor.getMatrix(), axis, pitch);
                    joint = helj;
                    variable = helj.getRotation();
                }
                break;
            default:
                break;
        }
        // Name, equation and limits go to the new variable; the limits editor is then rebound to
        // it, or cleared when there is none.
        if (variable != null) {
            variable.setId(nameField.getText());
            applySlaveFunction(variable);
            limitsEditor.applyVariable(variable);
        }
        limitsEditor.setJointVariable(variable);
        updateTestButton(variable);

        if (joint == null) {

            // Without a typed joint a plain joint that keeps only the transform is built; the
            // instance itself is not held here.
            new WJoint(parentRS, child, transformEditor.getMatrix());
        }

        editedRS.updateIcon();
    }

    /**
     * Unchanged equation text leaves the current function in place. Otherwise the old function is
     * removed first, so an empty field ends with none, and a parse failure is only printed and
     * also leaves none. Example: old "2*q" and new "" removes the function and adds nothing.
     */
    private void applySlaveFunction(AWJointVariable variable) {
        String newEq = equationField.getText();
        String oldEq = variable.getSlaveFunction() != null ? variable.getSlaveFunction().getText() : "";
        if (oldEq.equals(newEq)) {
            return;
        }
        variable.removeSlaveFunction();
        WEnvironment env = variable.getJoint().getEnvironment();
        if (newEq == null || newEq.isEmpty()) {
            return;
        }
        WFunctionFactory ff = new WFunctionFactory(env);
        try {
            AWFunction f = ff.getFunction(newEq);
            variable.setSlaveFunction(f);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Pitch is offered only for helical. The name follows the type only while it is empty or still
     * the old type's default: switching ROTATIONAL to HELICAL turns "R" into "H", while a name the
     * user typed is kept.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("jointType")) {
            WJointType oldValue = (WJointType) evt.getOldValue();
            WJointType newValue = (WJointType) evt.getNewValue();
            if (newValue == WJointType.HELICAL) {
                pitchEditor.setEnabled(true);
                pitchEditor.setValue((float) pitch);
            } else {
                pitchEditor.setEnabled(false);
                pitchEditor.clear();
            }
            String name = nameField.getText();
            if (newValue != oldValue) {
                String oldName = jointTypeLabels.get(oldValue);
                if (name == null || name.isEmpty()) {
                    name = jointTypeLabels.get(newValue);
                } else if (name.equals(oldName)) {
                    name = jointTypeLabels.get(newValue);
                }
            }
            nameField.setText(name);

            updateTabs(newValue);
        }
    }

    /**
     * Only the middle tabs are toggled: with 5 tabs i runs 1 to 3 (Axis, Limits, Other), while
     * Transform and Move stay enabled for every type, BASE included.
     */
    private void updateTabs(WJointType jointType) {
        boolean state = jointType != WJointType.BASE;
        int n = tabs.getTabCount();
        for (int i = 1; i < n - 1; i++) {
            tabs.setEnabledAt(i, state);
        }
        axisEditor.setEnabled(state);
        nameField.setEnabled(state);
    }

    /**
     * The handler captures the variable it is built for, so the button always tests the variable
     * last passed here and is disabled when there is none.
     */
    private void updateTestButton(final AWJointVariable variable) {
        if (testListener != null) {
            testButton.removeActionListener(testListener);
        }
        if (variable != null) {
            testListener = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    testDialog.testJointVariable(variable);
                }
            };
            testButton.addActionListener(testListener);
        }
        testButton.setEnabled(variable != null);
    }

    /**
     * Holds at most one reference system at a time; setRs unsubscribes from the previous one
     * before subscribing to the new one.
     */
    final class JointRSListener implements IWRSListener {

        private AWRS rs;

        private JointRSListener() {
        }

        public void setRs(AWRS rs) {
            clearRs();
            this.rs = rs;
            if (this.rs != null) {
                this.rs.addRSListener(this);
            }
        }

        public void clearRs() {
            if (rs != null) {
                rs.removeRSListener(this);
                rs = null;
            }
        }

        @Override
        public void absoluteTransformChanged(AWRS rs) {
            AWJoint joint = rs.getParent();
            if (joint != null) {
                WHMatrix m = new WHMatrix();
                joint.getTransform(m);
                transformEditor.setMatrix(m);
            }
        }

        @Override
        public void referenceSystemRemoved(AWRS rs) {
            if (rs == this.rs) {
                this.rs.removeRSListener(this);
                this.rs = null;
            }
        }
    }
}
