/*
 * Edits a widget attachment element: widget id, target point, floating flag with a two-part
 * position offset, and an optional callout. setTarget binds the element and reset loads its
 * values. While an element is bound, reset also subscribes to the active selection manager, so
 * that a point picked in the viewer lands in the target editor as long as the pick toggle is
 * pressed. apply writes the controls back inside an undoable edit and re-executes the element.
 * propertyChange mirrors later changes to the element, and deactivate releases the pick toggle and
 * the selection listener.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.picking.AKPointSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.tools.PointSelectTool;
import com.belmeza.appkit.tools.ToolsManager;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.matrix.W3Vector;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.WAttachWidgetElement;
import com.belmeza.tnglib.runtime.widgets.callouts.WidgetCallout;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * This panel allows for editing attachment instructions.
 */
public class AttachWidgetPanel extends PropertyPanel implements PropertyEditor, ActionListener, PropertyChangeListener {

    // the widget id editor
    private WidgetIdEditor widgetIdEditor = new WidgetIdEditor(true);

    // the offset editor
    private FloatEditor offsetEditor = new FloatEditor(2);

    // the use callout control
    private JCheckBox useCallout = new JCheckBox();

    // the target point editor.
    private FloatEditor targetEditor = new FloatEditor(3);

    // the floating editor
    private JCheckBox floatingEditor = new JCheckBox();

    // the pick button
    private JToggleButton pick = new JToggleButton();

    // the callout editor
    private WidgetCalloutPanel calloutEditor = new WidgetCalloutPanel();

    // The attach widget element being edited.
    private WAttachWidgetElement element;

    // default panel instance
    private static AttachWidgetPanel defaultInstance;

    // our selection manager
    private AKSelectionManager selectionManager;

    /**
     * Default ctor.
     */
    public AttachWidgetPanel() {
        ResourceBundle b = NbBundle.getBundle(this.getClass());

        // The pick icon's resource path is read from the bundle. Clicks on the toggle go to this
        // panel's actionPerformed, which arms the point-select tool.
        pick.setIcon(ImageUtilities.loadImageIcon(b.getString("ICN_PICK_POINT"), false));
        pick.setMargin(new Insets(2, 2, 2, 2));
        pick.addActionListener(this);
        // An ItemListener also fires when setSelected changes the box in code, so the callout
        // panel follows the checkbox however it is set.
        useCallout.addItemListener(new ItemListener() {

            @Override
            public final void itemStateChanged(ItemEvent e) {
                calloutEditor.setEnabled(useCallout.isSelected());
            }
        });
        // An ActionListener fires only on user clicks, not on setSelected, which is why reset and
        // propertyChange set the offset editor's enablement themselves.
        floatingEditor.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent e) {
                offsetEditor.setEnabled(floatingEditor.isSelected());
            }
        });

        floatingEditor.setBorder(BorderFactory.createEmptyBorder());
        useCallout.setBorder(BorderFactory.createEmptyBorder());

        LayoutHelper lh = new LayoutHelper(this, false);
        lh.addRow(b.getString("LBL_WIDGET"), widgetIdEditor.getControl(), true, false);

        // build target panel
        JPanel targetPanel = new JPanel(new GridBagLayout());
        // The target editor takes all spare width (weightx 1, horizontal fill). The pick button
        // keeps its own size at the right of the row.
        targetPanel.add(targetEditor.getControl(), new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 4), 0, 0));
        targetPanel.add(pick, new GridBagConstraints(1, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        lh.addRow(b.getString("LBL_TARGET_POINT"), targetPanel, true, false);

        lh.addRow(b.getString("LBL_FLOATING"), floatingEditor, true, false);
        lh.addRow(b.getString("LBL_POSITION_OFFSET"), offsetEditor.getControl(), true, false);
        lh.addRow(b.getString("LBL_CALLOUT"), useCallout, false, false);
        // The callout panel sits on its own row under the checkbox, with an empty label.
        lh.addRow("", calloutEditor.getControl(), true, false);

        useCallout.setSelected(false);
    }

    @Override
    public void setTarget(Object target) {
        if (target instanceof WAttachWidgetElement) {
            setElement((WAttachWidgetElement) target);
        } else {
            setElement(null);
        }
    }

    /**
     * Does nothing when the same element is passed again. Otherwise it moves this panel's listener
     * from the old element to the new one and points the widget id editor at the current document
     * before reset loads values.
     */
    private void setElement(WAttachWidgetElement element) {
        if (element != this.element) {
            if (this.element != null) {
                this.element.removePropertyChangeListener(this);
            }
            this.element = element;
            if (this.element != null) {
                this.element.addPropertyChangeListener(this);
                AnimationDocument doc = getAnimationDocument();
                widgetIdEditor.configure(doc);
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

            element.setFloating(floatingEditor.isSelected());

            // Only x and y come from the two-part editor. z stays at the W3Vector default, and
            // nothing is written if the editor fails to commit.
            if (offsetEditor.commit()) {
                W3Vector offset = new W3Vector();
                offset.x = offsetEditor.getValue(0);
                offset.y = offsetEditor.getValue(1);
                element.setOffset(offset);
            }
            if (targetEditor.commit()) {
                element.setTargetPoint(targetEditor.toW3Vector());
            }

            // With the callout checkbox on, the snap point is written only when the callout panel
            // has one, so an existing snap point is kept otherwise. With it off, the callout
            // becomes NONE and the snap point is left alone.
            if (useCallout.isSelected()) {
                W3Vector snap = calloutEditor.getSnapPoint();
                if (snap != null) {
                    element.setSnapPoint(snap);
                }
                element.setCallout(calloutEditor.getCallout());
            } else {
                element.setCallout(WidgetCallout.NONE);
            }

            String id = widgetIdEditor.getValue();
            // A null or empty id is skipped, so clearing the id field never clears the element's
            // widget id.
            if (id != null && !id.isEmpty()) {
                element.setWidgetId(id);
            }

            // post edit
            edit.end();
            doc.getUndoRedoManager().addEditAndNotify(edit);
            doc.setModified(true);
            doc.exec(element);
        }
    }

    @Override
    public void reset() {
        if (element != null) {
            // add selection listener.
            selectionManager = AKSelectionManager.getActive();
            if (selectionManager != null) {
                selectionManager.addPropertyChangeListener(selectionListener);
            }

            widgetIdEditor.setValue(element.getWidgetId());

            // initialize offset
            offsetEditor.setValue(0, (float) element.getOffset().x);
            offsetEditor.setValue(1, (float) element.getOffset().y);
            offsetEditor.reset();

            WidgetCallout callout = element.getCallout();
            useCallout.setSelected(callout != WidgetCallout.NONE);
            calloutEditor.setEnabled(callout != WidgetCallout.NONE);
            calloutEditor.setSnapPoint(element.getSnapPoint());
            calloutEditor.setCallout(callout);
            targetEditor.setValue(element.getTargetPoint());
            boolean floating = element.isFloating();
            floatingEditor.setSelected(floating);
            offsetEditor.setEnabled(floating);

            // Typing a target point is always allowed while an element is bound. Only the offset
            // depends on the floating flag.
            targetEditor.setEnabled(true);
        } else {
            // With no element, every control is emptied and the offset, callout and target editors
            // are disabled.
            widgetIdEditor.setValue(null);

            offsetEditor.setValue(null);
            offsetEditor.setEnabled(false);
            floatingEditor.setSelected(false);
            useCallout.setSelected(false);
            calloutEditor.setSnapPoint(null);
            calloutEditor.setCallout(null);
            calloutEditor.setEnabled(false);
            targetEditor.setValue(null);
            targetEditor.setEnabled(false);
        }
    }

    @Override
    public Component getControl() {
        return this;
    }

    public static AttachWidgetPanel getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new AttachWidgetPanel();
        }
        return defaultInstance;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (selectionManager != null) {
            PointSelectTool pst = ToolsManager.getTool(PointSelectTool.class);
            if (pick.isSelected()) {
                selectionManager.setActiveTool(pst);
            }
        }
    }

    // handle selections
    public void selected(W3Vector point) {
        // A null point clears the target editor instead of setting it. Unlike selectionListener,
        // this does not check the pick toggle.
        if (point != null) {
            targetEditor.setValue(point);
        } else {
            targetEditor.clear();
        }
    }

    @Override
    public void deactivate() {
        // force deselection of the target point control and remove it as selection listener.
        pick.setSelected(false);
        if (selectionManager != null) {
            selectionManager.removePropertyChangeListener(selectionListener);
            selectionManager = null;
        }

        super.deactivate();
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        String property = pce.getPropertyName();
        if ("widgetId".equals(property)) { // NOI18N
            widgetIdEditor.setValue(element.getWidgetId());
        } else if ("callout".equals(property)) { // NOI18N
            WidgetCallout ct = element.getCallout();
            useCallout.setSelected(ct != WidgetCallout.NONE);
            calloutEditor.setEnabled(ct != WidgetCallout.NONE);
            calloutEditor.setCallout(ct);
        } else if ("floating".equals(property)) {
            boolean f = element.isFloating();
            floatingEditor.setSelected(f);
            offsetEditor.setEnabled(f);
        } else if ("offset".equals(property)) {
            // initialize offset
            offsetEditor.setValue(0, (float) element.getOffset().x);
            offsetEditor.setValue(1, (float) element.getOffset().y);
            offsetEditor.reset();
        } else if ("snapPoint".equals(property)) {
            calloutEditor.setSnapPoint(element.getSnapPoint());
        } else if ("targetPoint".equals(property)) {
            targetEditor.setValue(element.getTargetPoint());
        }
    }

    // handle point selection
    private PropertyChangeListener selectionListener = new PropertyChangeListener() {
        @Override
        public final void propertyChange(PropertyChangeEvent evt) {
            // Selection changes are ignored unless pick is pressed. The event source is taken as
            // the selection manager, and having no point selection clears the target editor.
            if ("selection".equals(evt.getPropertyName()) && pick.isSelected()) {
                AKSelectionManager sm = (AKSelectionManager) evt.getSource();
                AKPointSelection ps = sm.getSelection(AKPointSelection.class);
                if (ps != null) {
                    targetEditor.setValue(ps.getPoint());
                } else {
                    targetEditor.clear();
                }
            }
        }
    };
}
