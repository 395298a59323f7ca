/*
 * Edits the object id of a detach element. The id editor stays disabled until setTarget binds a
 * detach element, and it is disabled again when the target is anything else. While an element is
 * bound, this panel listens to it so outside "objectId" changes refresh the editor. apply writes
 * the id inside an undoable edit, marks the document modified and re-executes the element.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.WDetachElement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.NbBundle;

public class DetachPanel extends PropertyPanel
        implements PropertyEditor, PropertyChangeListener {

    private WDetachElement element;
    private ObjectIdEditor objectEditor = new ObjectIdEditor();

    public DetachPanel() {
        LayoutHelper lh = new LayoutHelper(this, false);
        lh.addRow(NbBundle.getMessage(getClass(), "LBL_OBJECT_ID"),
                objectEditor.getControl(), true, false);
        // Starts disabled because no element is bound yet. reset turns the editor on and off from
        // then on.
        objectEditor.setEnabled(false);
    }
    
    @Override
    public void deactivate() {
        // Deactivates the id editor together with the panel. The superclass call comes last.
        objectEditor.deactivate();
        super.deactivate();
    }

    @Override
    public void setTarget(Object o) {
        if (o instanceof WDetachElement) {
            setElement((WDetachElement) o);
        } else {
            setElement(null);
        }
    }

    private void setElement(WDetachElement element) {
        if (this.element != element) {
            if (this.element != null) {
                this.element.removePropertyChangeListener(this);
            }

            this.element = element;

            if (this.element != null) {
                this.element.addPropertyChangeListener(this);
                // The editor is configured with the document only when a real element is bound.
                objectEditor.configure(getAnimationDocument());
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

            // The editor's value is written unconditionally, with no empty check, unlike the
            // widget and sensor panels.
            element.setObjectId(objectEditor.getValue());

            edit.end();

            doc.getUndoRedoManager().addEditAndNotify(edit);
            doc.setModified(true);
            doc.exec(element);
        }
    }

    @Override
    public void reset() {
        // Clears first, so a null target leaves an empty, disabled editor, and a bound element
        // overwrites the cleared value with its own id.
        objectEditor.clear();
        if (element != null) {
            objectEditor.setValue(element.getObjectId());
            objectEditor.setEnabled(true);
        } else {
            objectEditor.setEnabled(false);
        }
    }

    @Override
    public Component getControl() {
        return this;
    }

    private static DetachPanel instance;

    public static DetachPanel getDefault() {
        if (instance == null) {
            instance = new DetachPanel();
        }
        return instance;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // Refreshes from the element rather than from the event value. element is non-null
        // whenever this listener is registered.
        if ("objectId".equals(pce.getPropertyName())) {
            objectEditor.setValue(element.getObjectId());
        }
    }
}
