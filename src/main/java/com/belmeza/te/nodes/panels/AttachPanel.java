/*
 * Edits an attachment element through five editors: parent and child object ids, joint type, pitch
 * and axis. setTarget binds a WAttachElement, registers the panel as its property listener and
 * connects the editors to the current animation document. reset then copies the element's values
 * into the editors, and propertyChange keeps them in step when the element changes later. apply
 * writes the editors back inside an undoable edit and re-executes the element in the document.
 * Which editors are enabled depends on whether an element is bound and on the chosen joint type,
 * and a shared listener lets only one of the parent and child id editors be selected at a time.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.editors.AxisEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.editors.JointTypeEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.core.WJointType;
import com.belmeza.core.joints.utils.AJointData;
import com.belmeza.core.joints.utils.BJointData;
import com.belmeza.core.joints.utils.HJointData;
import com.belmeza.core.joints.utils.IJointData;
import com.belmeza.core.joints.utils.RJointData;
import com.belmeza.core.joints.utils.TJointData;
import com.belmeza.matrix.WAxis;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.WAttachElement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * This panel allows for editing attachment instructions.
 */
public class AttachPanel extends PropertyPanel implements PropertyEditor, PropertyChangeListener {

    // The attachment element being edited.
    private WAttachElement element;

    // the parent editor
    private ObjectIdEditor parentEditor = new ObjectIdEditor();

    // the child editor
    private ObjectIdEditor childEditor = new ObjectIdEditor();

    // the type editor
    private JointTypeEditor typeEditor = new JointTypeEditor();

    // the axis editor
    private AxisEditor axisEditor = new AxisEditor();

    // the pitch editor
    private FloatEditor pitchEditor = new FloatEditor();

    // default panel instance
    private static AttachPanel defaultInstance;

    /**
     * Default ctor.
     */
    public AttachPanel() {
        // Row labels come from the resource bundle found for this class, so the keys below must
        // exist there.
        ResourceBundle rb = NbBundle.getBundle(this.getClass());

        LayoutHelper helper = new LayoutHelper(this, false);
        helper.addRow(rb.getString("LBL_PARENT"), parentEditor.getControl(), true, false);
        helper.addRow(rb.getString("LBL_CHILD"), childEditor.getControl(), true, false);
        helper.addRow(rb.getString("LBL_TYPE"), typeEditor.getControl(), true, false);
        helper.addRow(rb.getString("LBL_PITCH"), pitchEditor.getControl(), true, false);
        helper.addRow(axisEditor.getControl(), true, true);

        // Picking a new joint type in the editor re-runs enablement at once, so choosing HELICAL
        // enables pitch and choosing BASE disables the axis before anything is applied.
        typeEditor.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public final void propertyChange(PropertyChangeEvent evt) {
                updateEnablement(typeEditor.getJointType());
            }
        });

        // update enablement states
        updateEnablement(null);
    }

    @Override
    public void deactivate() {
        axisEditor.deactivate();
        parentEditor.deactivate();
        parentEditor.removePropertyChangeListener(objectIdListener);
        childEditor.deactivate();
        childEditor.removePropertyChangeListener(objectIdListener);

        super.deactivate();
    }

    @Override
    public void setTarget(Object target) {
        if (target instanceof WAttachElement) {
            setElement((WAttachElement) target);
        } else {
            setElement((WAttachElement) null);
        }
    }

    /**
     * Does nothing when the same element is passed again. Otherwise it moves the listener from the
     * old element to the new one. A non-null element needs getAnimationDocument to return a
     * document, because its viewer and the document itself are used at once.
     */
    private void setElement(WAttachElement element) {
        if (element != this.element) {
            if (this.element != null) {
                this.element.removePropertyChangeListener(this);
            }
            this.element = element;
            if (this.element != null) {
                this.element.addPropertyChangeListener(this);
                AnimationDocument doc = getAnimationDocument();
                axisEditor.setViewer(doc.getViewer());
                axisEditor.activate();
                parentEditor.configure(doc);
                parentEditor.addPropertyChangeListener(objectIdListener);
                childEditor.configure(doc);
                childEditor.addPropertyChangeListener(objectIdListener);
            }

            // Runs for null as well, so unbinding clears every editor and disables them.
            reset();
        }
    }

    @Override
    public void apply() {
        if (element != null) {
            AnimationDocument doc = getAnimationDocument();
            InstructionStateEdit edit = new InstructionStateEdit(element, doc);
            doc.rollback();

            element.setParent(parentEditor.getValue());
            element.setChild(childEditor.getValue());

            WJointType jt = typeEditor.getJointType();
            WAxis axis = axisEditor.getAxis();

            // With no axis in the editor the element's joint data is left as it was, even if the
            // type editor shows another type.
            if (axis != null) {
                // set joint data
                IJointData jd;
                // TRANSLATIONAL, ROTATIONAL and HELICAL each get their own data class with a
                // one-letter id and the axis. Any other value, BASE or null included, falls to the
                // else branch and gets a BJointData that carries no axis.
                if (jt == WJointType.TRANSLATIONAL) {
                    TJointData tjd = new TJointData();
                    tjd.id = "T";
                    tjd.axis = axis;
                    jd = tjd;
                } else if (jt == WJointType.ROTATIONAL) {
                    RJointData rjd = new RJointData();
                    rjd.id = "R";
                    rjd.axis = axis;
                    jd = rjd;
                } else if (jt == WJointType.HELICAL) {
                    HJointData hjd = new HJointData();
                    hjd.id = "H";
                    hjd.axis = axis;
                    // Pitch is copied only when the editor commits. Otherwise the new HJointData
                    // keeps whatever pitch its constructor gives it.
                    if (pitchEditor.commit()) {
                        hjd.pitch = pitchEditor.getValue();
                    }
                    jd = hjd;
                } else {
                    jd = new BJointData();
                }
                element.setJointData(jd);
            }

            // post edit
            edit.end();
            // The finished edit is registered for undo, the document is marked modified, and the
            // element is executed again so the change shows.
            doc.getUndoRedoManager().addEditAndNotify(edit);
            doc.setModified(true);
            doc.exec(element);
        }
    }

    /**
     * Parent, child and type are usable only while an element is bound. The axis also needs a type
     * other than null or BASE: bound with ROTATIONAL gives axis on and pitch off. Pitch depends on
     * the type alone, so it can be enabled for HELICAL even with no element bound.
     */
    private void updateEnablement(WJointType jt) {
        boolean enabled = element != null;
        parentEditor.setEnabled(enabled);
        childEditor.setEnabled(enabled);
        typeEditor.setEnabled(enabled);
        axisEditor.setEnabled(enabled & jt != null && jt != WJointType.BASE);
        pitchEditor.setEnabled(jt == WJointType.HELICAL);
    }

    @Override
    public void reset() {
        // clear editors
        parentEditor.clear();
        childEditor.clear();
        typeEditor.setJointType(null);
        axisEditor.clear();
        pitchEditor.clear();

        WJointType jt = null;
        if (element != null) {
            parentEditor.setValue(element.getParent());
            childEditor.setValue(element.getChild());
            IJointData jd = element.getJointData();
            // Only AJointData carries a type and an axis. Any other joint data leaves jt null,
            // which disables the axis and pitch editors below.
            if (jd instanceof AJointData) {
                AJointData jda = (AJointData) jd;
                jt = jda.getType();
                typeEditor.setJointType(jt);
                axisEditor.setAxis(jda.axis);
                if (jd instanceof HJointData) {
                    // The stored pitch is narrowed to float for the editor.
                    pitchEditor.setValue((float) ((HJointData) jd).pitch);
                }
            }
        }
        updateEnablement(jt);
    }

    @Override
    public Component getControl() {
        return this;
    }

    /**
     * Created on the first call and returned by every later call, so all callers share one panel
     * and its bound element.
     */
    public static AttachPanel getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new AttachPanel();
        }
        return defaultInstance;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        String property = pce.getPropertyName();
        if ("parent".equals(property)) { // NOI18N
            parentEditor.setValue(element.getParent());
        } else if ("child".equals(property)) { // NOI18N
            childEditor.setValue(element.getChild());
        } else if ("jointData".equals(property)) { // NOI18N
            IJointData jd = element.getJointData();
            WJointType jt = null;
            if (jd instanceof AJointData) {
                AJointData jda = (AJointData) jd;
                jt = jda.getType();
                typeEditor.setJointType(jt);
                axisEditor.setAxis(jda.axis);
                if (jd instanceof HJointData) {
                    pitchEditor.setValue((float) ((HJointData) jd).pitch);
                }
            }
            updateEnablement(jt);
        }
    }

    // object id listener
    private PropertyChangeListener objectIdListener = new PropertyChangeListener() {

        @Override
        public final void propertyChange(PropertyChangeEvent evt) {
            // When one id editor reports that it became the selected editor, the other is
            // unselected, so parent and child never pick at the same time.
            if (evt.getPropertyName().equals(ObjectIdEditor.PROP_SELECTED_EDITOR)) {
                ObjectIdEditor oie = (ObjectIdEditor) evt.getNewValue();

                if (oie == parentEditor) {
                    childEditor.unselectEditor();
                }
                if (oie == childEditor) {
                    parentEditor.unselectEditor();
                }
            }
        }
    };
}
