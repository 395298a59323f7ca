/*
 * Edits the duration of a delay element through a single float editor. setTarget binds at most one
 * element and listens to it, so outside "duration" changes refresh the editor. apply writes a
 * committed duration inside an undoable edit, marks the document modified and re-executes the
 * element. getDefault lazily creates one shared panel.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.WDelayElement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.NbBundle;

public class DelayPanel extends PropertyPanel
        implements PropertyEditor, PropertyChangeListener {

    private FloatEditor durationEditor = new FloatEditor();
    private WDelayElement element;

    public DelayPanel() {
        LayoutHelper lh = new LayoutHelper(this, false);
        lh.addRow(NbBundle.getMessage(getClass(), "LBL_DURATION"),
                durationEditor.getControl(), true, false);
    }

    @Override
    public void setTarget(Object o) {
        if (o instanceof WDelayElement) {
            setElement((WDelayElement) o);
        } else {
            setElement(null);
        }
    }

    private void setElement(WDelayElement element) {
        // Rebinding the same element is skipped, which keeps unsaved input. Otherwise the listener
        // moves from the old element to the new one, and reset reloads or clears the editor.
        if (this.element != element) {
            if (this.element != null) {
                this.element.removePropertyChangeListener(this);
            }

            this.element = element;

            if (this.element != null) {
                this.element.addPropertyChangeListener(this);
            }

            reset();
        }
    }

    @Override
    public void apply() {
        if (element != null) {
            AnimationDocument doc = getAnimationDocument();
            // The edit is opened before rollback and the setter, and it is closed after them with
            // end().
            InstructionStateEdit edit = new InstructionStateEdit(element, doc);

            doc.rollback();

            // When commit() returns false, the duration stays unchanged, but the edit is still
            // recorded and the document is still marked modified.
            if (durationEditor.commit()) {
                element.setDuration(durationEditor.getValue());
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
            durationEditor.setValue(element.getDuration());
        } else {
            durationEditor.clear();
        }
    }

    @Override
    public Component getControl() {
        return this;
    }

    private static DelayPanel instance;
    
    public static DelayPanel getDefault() {
        if (instance == null) {
            instance = new DelayPanel();
        }
        return instance;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // Safe to dereference element here because the listener is registered only on a non-null
        // bound element.
        if ("duration".equals(pce.getPropertyName())) {
            durationEditor.setValue(element.getDuration());
        }
    }
}
