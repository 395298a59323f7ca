/*
 * Edits one object id through a small panel that holds a browse button, whose label shows the
 * current id, and a pick toggle. Every id change passes through applyValue, which stores it and
 * fires PROP_VALUE. setValue and the browse dialog also push the matching object into the scene
 * selection, while scene selection changes flow back into the value only while the pick toggle is
 * on. The updatingSelection flag breaks the loop between these two directions. configure must run
 * with a document before ids are synced or picked, and deactivate detaches the editor from the
 * selection manager.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.tools.ObjectSelectTool;
import com.belmeza.appkit.tools.ToolsManager;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.te.AnimationDocument;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Control for choosing an object by its id, either through a dialog or by picking it in the scene.
 */
public class ObjectIdEditor implements ActionListener, PropertyChangeListener {
    /**
     * Fired by applyValue whenever the id changes; the old value sent is the browse button's
     * previous label.
     */
    public static String PROP_VALUE = "objectID";
    /**
     * Fired with this editor as the new value each time the pick toggle is clicked, whether it is
     * switched on or off.
     */
    public static String PROP_SELECTED_EDITOR = "selectedEditor";
    /**
     * Set from configure and released by deactivate; while it is held, this editor is registered
     * as its listener (see setSelectionManager).
     */
    private AKSelectionManager selectionManager;
    private JButton browseButton = new JButton("...");
    private JToggleButton pickToggle = new JToggleButton();
    private JPanel panel;
    private PropertyChangeSupport changeSupport;
    private AnimationDocument document;
    /**
     * True only while this editor pushes a selection into the scene. propertyChange then ignores
     * the "selection" event this causes instead of reading the value back.
     */
    private boolean updatingSelection = false;
    /**
     * Either a non-empty id or null; an empty string is never stored.
     */
    private String value = null;

    public ObjectIdEditor() {
        pickToggle.setIcon(ImageUtilities.loadImageIcon(NbBundle.getMessage(ObjectIdEditor.class, "ICN_PICK_OBJECT"), false));
        pickToggle.setMargin(new Insets(2, 2, 2, 2));
        pickToggle.addActionListener(this);
        browseButton.addActionListener(this);
        panel = new JPanel(new GridBagLayout());
        // The button takes all spare width (weightx 1.0) and has a 4-pixel right gap; the toggle
        // keeps its own size in the next column.
        panel.add(browseButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 4), 0, 0));
        panel.add(pickToggle, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Created on the first listener; until then applyValue and the toggle fire no events.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    public void unselectEditor() {
        pickToggle.setSelected(false);
    }

    public void configure(AnimationDocument document) {
        this.document = document;
        setSelectionManager(document != null ? document.getSelectionManager() : null);
    }

    public void deactivate() {
        if (selectionManager != null) {
            // The selection is cleared under the guard so that this editor's own propertyChange
            // does not read the empty selection back, and only then is the manager dropped.
            updatingSelection = true;
            selectionManager.setSelection(null);
            updatingSelection = false;
        }
        setSelectionManager((AKSelectionManager) null);
        unselectEditor();
    }

    public Component getControl() {
        return panel;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String id) {
        applyValue(id);
        syncSelection(id);
    }

    public void setEnabled(boolean enabled) {
        browseButton.setEnabled(enabled);
        pickToggle.setEnabled(enabled);
    }

    public void clear() {
        applyValue(null);
        unselectEditor();
    }

    // -------------------------- EVENT LISTENERS --------------------------
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == pickToggle) {
            // The object select tool is made active only when the toggle is switched on; switching
            // it off leaves the current tool in place.
            if (selectionManager != null) {
                // Set the object selection tool as active
                final ObjectSelectTool objectSelectTool =
                        ToolsManager.getTool(ObjectSelectTool.class);
                if (pickToggle.isSelected()) {
                    selectionManager.setActiveTool(objectSelectTool);
                }
            }
            // let the listeners know that this editor was selected
            if (changeSupport != null) {
                changeSupport.firePropertyChange(PROP_SELECTED_EDITOR, null, this);
            }
        } else if (e.getSource() == browseButton) {
            // The dialog result goes through applyValue, so a null or empty id clears the editor;
            // syncSelection then selects the object if it exists.
            String id = ObjectDialog.showDialog(document, value);
            applyValue(id);
            syncSelection(id);
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Skips selection events that this editor caused itself.
        if (!updatingSelection &&
                "selection".equals(e.getPropertyName())) {
            // check if we are connected with object selection
            if (pickToggle.isSelected()) {
                // Only the first object of an object selection is used; with no object selection
                // the value is cleared.
                AKObjectSelection sel = selectionManager.getSelection(AKObjectSelection.class);
                applyValue((sel != null) ? sel.getObject(0).getId() : null);
            }
        }
    }

    // -------------------------- PRIVATE METHODS --------------------------
    private void applyValue(String newValue) {
        // The label, not value, is reported as the old value, e.g. "..." when nothing was set;
        // after applyValue("") value is null and the label is "..." again.
        String oldValue = browseButton.getText();
        // apply value
        value = (newValue != null && !newValue.isEmpty()) ? newValue : null;
        // apply label
        browseButton.setText(value != null ? newValue : "...");
        // notify listeners
        if (changeSupport != null) {
            changeSupport.firePropertyChange(ObjectIdEditor.PROP_VALUE, oldValue, value);
        }
    }

    private void syncSelection(String id) {
        // Needs a configured document and selection manager; an id with no matching object in the
        // environment leaves the selection untouched.
        if (id != null) {
            // select the object if found
            final WEnvironment environment = document.getEnvironment();
            AWRS object = environment.getObject(id);
            if (object != null) {
                updatingSelection = true;
                selectionManager.setSelection(
                        AKObjectSelection.build(null, object));
                updatingSelection = false;
            }
        }
    }

    private void setSelectionManager(AKSelectionManager selectionManager) {
        // The identity check keeps the same manager from gaining this listener twice; on a real
        // change the old manager loses the listener and the new one gains it.
        if (selectionManager != this.selectionManager) {
            if (this.selectionManager != null) {
                this.selectionManager.removePropertyChangeListener(this);
            }
            this.selectionManager = selectionManager;
            if (this.selectionManager != null) {
                this.selectionManager.addPropertyChangeListener(this);
            }
        }
    }
}
