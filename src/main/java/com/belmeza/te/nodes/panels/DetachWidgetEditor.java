/*
 * Edits the widget id of a detach-widget element through a widget id editor. setTarget binds at
 * most one element, configures the editor with the current document and listens for outside
 * "widgetId" changes. apply stores a non-empty id inside an undoable edit, marks the document
 * modified and re-executes the element. reset shows the element's id, or null when nothing is
 * bound.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.WDetachWidgetElement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class DetachWidgetEditor extends PropertyPanel
        implements PropertyEditor, PropertyChangeListener {

    private WDetachWidgetElement element;
    private WidgetIdEditor widgetIdEditor = new WidgetIdEditor(false);

    public DetachWidgetEditor() {
        LayoutHelper lh = new LayoutHelper(this, false);
        ResourceBundle bundle = NbBundle.getBundle(getClass());
        lh.addRow(bundle.getString("LBL_WIDGET"),
                widgetIdEditor.getControl(), true, false);
    }

    @Override
    public void setTarget(Object o) {
        if (o instanceof WDetachWidgetElement) {
            setElement((WDetachWidgetElement) o);
        } else {
            setElement(null);
        }
    }

    private void setElement(WDetachWidgetElement element) {
        if (this.element != element) {
            if (this.element != null) {
                this.element.removePropertyChangeListener(this);
            }

            this.element = element;

            if (this.element != null) {
                this.element.addPropertyChangeListener(this);
                // Configured with the document each time a new element is bound, so the editor
                // works against the current document.
                widgetIdEditor.configure(getAnimationDocument());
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

            String widgetId = widgetIdEditor.getValue();
            // A null or empty selection leaves the element's widget id unchanged. The edit is
            // still ended and recorded, and the document is still marked modified.
            if (widgetId != null && !widgetId.isEmpty()) {
                element.setWidgetId(widgetId);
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
            widgetIdEditor.setValue(element.getWidgetId());
        } else {
            // With no element, the editor is set to null rather than cleared.
            widgetIdEditor.setValue(null);
        }
    }

    @Override
    public Component getControl() {
        return this;
    }

    private static DetachWidgetEditor instance;

    /**
     * Lazily creates one shared editor panel that setTarget rebinds to each selected element.
     */
    public static DetachWidgetEditor getDefault() {
        if (instance == null) {
            instance = new DetachWidgetEditor();
        }
        return instance;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        if ("widgetId".equals(pce.getPropertyName())) {
            // element is non-null here because this listener is removed whenever the element is
            // unbound.
            widgetIdEditor.setValue(element.getWidgetId());
        }
    }
}
