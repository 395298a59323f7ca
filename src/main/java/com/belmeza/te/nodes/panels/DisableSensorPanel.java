/*
 * Edits which sensor id a disable-sensor element refers to. When an element is bound, the combo
 * box is rebuilt from the sorted, distinct ids of every enable-sensor element that
 * SensorIdCollector finds in the document's animation set. reset then selects the element's id.
 * apply writes a non-empty selection inside an undoable edit, marks the document modified and
 * re-executes the element. Outside "id" changes update the selection from the event's new value.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.ElementsVisitor;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WDisableSensorElement;
import com.belmeza.tnglib.runtime.elements.WEnableSensorElement;
import com.belmeza.tnglib.runtime.elements.WParallelElement;
import com.belmeza.tnglib.runtime.elements.WSerialElement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.openide.util.NbBundle;

public class DisableSensorPanel extends PropertyPanel
        implements PropertyEditor, PropertyChangeListener {

    private JComboBox idCombo = new JComboBox();
    private WDisableSensorElement element;

    public DisableSensorPanel() {
        ResourceBundle bundle = NbBundle.getBundle(getClass());
        LayoutHelper lh = new LayoutHelper(this, false);
        lh.addRow(bundle.getString("LBL_SENSOR_ID"),
                idCombo, true, false);
    }

    @Override
    public void setTarget(Object o) {
        if (o instanceof WDisableSensorElement) {
            setElement((WDisableSensorElement) o);
        } else {
            setElement(null);
        }
    }

    private void setElement(WDisableSensorElement element) {
        if (element != this.element) {
            if (this.element != null) {
                this.element.removePropertyChangeListener(this);
            }

            this.element = element;

            if (this.element != null) {
                this.element.addPropertyChangeListener(this);

                // The choices are rebuilt on every element switch, so sensors added since the last
                // switch appear. Binding null keeps the previous choices.
                AnimationDocument doc = getAnimationDocument();
                if (doc != null) {
                    SensorIdCollector visitor = new SensorIdCollector();
                    doc.getAnimationSet().visit(visitor);
                    List<String> ids = visitor.ids;
                    idCombo.setModel(new DefaultComboBoxModel<String>(
                            ids.toArray(new String[ids.size()])));
                } else {
                    // With no document, the list holds a single empty entry, which apply ignores.
                    idCombo.setModel(new DefaultComboBoxModel<String>(
                            new String[]{""}));
                }
            }

            reset();
        }
    }

    @Override
    public void apply() {
        if (element != null) {
            AnimationDocument doc = getAnimationDocument();
            InstructionStateEdit edit = new InstructionStateEdit(element, doc);

            doc.rollback();

            // A null or empty selection leaves the element's id unchanged, but the edit is still
            // recorded.
            String id = (String) idCombo.getSelectedItem();
            if (id != null && !id.isEmpty()) {
                element.setId(id);
            }

            edit.end();

            doc.getUndoRedoManager().addEditAndNotify(edit);
            doc.setModified(true);
            doc.exec(element);
        }
    }

    @Override
    public void reset() {
        if (element != null) {
            // A non-editable JComboBox ignores an item that is not in its list, so an id missing
            // from the collected ids leaves the previous selection showing.
            idCombo.setSelectedItem(element.getId());
        } else {
            idCombo.setSelectedItem("");
        }
    }

    @Override
    public Component getControl() {
        return this;
    }

    private static DisableSensorPanel instance;

    public static DisableSensorPanel getDefault() {
        if (instance == null) {
            instance = new DisableSensorPanel();
        }
        return instance;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        if ("id".equals(pce.getPropertyName())) {
            // Uses the event's new value instead of re-reading the element.
            idCombo.setSelectedItem((String) pce.getNewValue());
        }
    }

    /**
     * Collects the ids of all enable-sensor elements, kept sorted and
     * without duplicates.
     */
    static final class SensorIdCollector extends ElementsVisitor {

        /**
         * Kept in ascending order by inserting at binary-search positions, so the combo box lists
         * the ids sorted.
         */
        private List<String> ids = new ArrayList<String>();

        private SensorIdCollector() {
        }

        /**
         * The sequence, parallel and serial overrides only call traverse. enableSensor is the only
         * one that records anything.
         */
        @Override
        public final void animationSequence(WAnimationSequence element) {
            traverse(element);
        }

        @Override
        public final void enableSensor(WEnableSensorElement element) {
            String id = element.getId();
            // A negative result encodes the insertion point as -(point) - 1. For example,
            // searching [a, c] for b returns -2, so -(-2) - 1 = 1 and b goes between a and c.
            int pos = Collections.binarySearch(ids, id);
            if (pos < 0) {
                // An id that is already present gives a non-negative position and is skipped, so
                // duplicates are never added.
                ids.add(-pos - 1, id);
            }
        }

        @Override
        public final void parallel(WParallelElement element) {
            traverse(element);
        }

        @Override
        public final void serial(WSerialElement element) {
            traverse(element);
        }
    }
}
