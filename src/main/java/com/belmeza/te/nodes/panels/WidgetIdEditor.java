/*
 * Lets the user pick a widget ID from a combo box filled with the IDs of the widgets in a
 * document's animation set. It can also show two buttons: one opens the selected widget in a modal
 * edit dialog, the other creates a widget under a generated ID. configure() rebuilds the ID list
 * and moves the set listener to the document's current set. setValue stores the choice, refreshes
 * the controls and fires PROP_VALUE. While a dialog is open, a temporary listener on the edited
 * widget catches renames and patches the list in place.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.tnglib.runtime.elements.WWidgetElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class WidgetIdEditor {
    /**
     * Property name carried by every change event that setValue fires, so listeners should compare
     * against this constant.
     */
    public static final String PROP_VALUE = "widjetID"; //NOI18N
    
    /**
     * Either the bare combo or a panel holding the combo and both buttons; which one is fixed in
     * the constructor.
     */
    private JComponent             control;
    private JComboBox              idCombo = new JComboBox();
    private JButton                browseButton = new JButton("..."); //NOI18N
    private JButton                addButton = new JButton("+"); //NOI18N
    private PropertyChangeSupport  changeSupport;
    /**
     * Backs the combo model: the sorted widget IDs plus a leading "" for "none" while a set is
     * configured, and empty when there is no set.
     */
    private List<String>           ids = new ArrayList<String>();
    private AnimationDocument      document;
    private WAnimationSet          animationSet;
    /**
     * True only while updateControls runs, so that programmatic selection changes are not treated
     * as user choices.
     */
    private boolean                updating = false;
    
    /**
     * Null or "" both mean that no widget is selected.
     */
    private String                 value = null;
    
    
    /**
     * Registered only on the set currently held in animationSet; re-running configure with the
     * same document rebuilds the list without adding a second registration.
     */
    private PropertyChangeListener animationSetListener = new PropertyChangeListener() {
        public final void propertyChange(PropertyChangeEvent evt) {
            // called when the animation set content changed - we'll need
            // to resync the list of ids
            if ("widgets".equals(evt.getPropertyName())) {
                configure(document);
            }
        }
    };
    
    
    /**
     * Attached to a widget only while its dialog is open. setValue runs before the model is
     * rebuilt, so the updateControls call below selects the renamed entry in the new model. The
     * list is not re-sorted, so the new ID keeps the old one's position.
     */
    private PropertyChangeListener widgetListener = new PropertyChangeListener() {
        public final void propertyChange(PropertyChangeEvent evt) {
            // called when a widgets id changed - we'll need to update the list
            if ("id".equals(evt.getPropertyName())) { //NOI18N
                // locate the old ID
                int idx = ids.indexOf(evt.getOldValue());
                String newValue = (String)evt.getNewValue();

                // select the renamed widget
                setValue(newValue);

                // replace the old ID in the list
                ids.set(idx, newValue);
                idCombo.setModel(new DefaultComboBoxModel(ids.toArray()));  
                updateControls();
            }
        }
    };
    
    
    /**
     * When elementsId is false, only the combo is exposed; the buttons are created and still
     * toggled by updateControls but never shown.
     */
    public WidgetIdEditor(boolean elementsId) {
        idCombo.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // Skips the events raised by updateControls' own setSelectedItem/setSelectedIndex,
                // which would otherwise re-enter setValue and fire a spurious change.
                if (!updating) {
                    // force update the new value
                    setValue((String)idCombo.getSelectedItem());
                }
            }
        });

        if (elementsId) {
            browseButton.addActionListener(new ActionListener() {
                public final void actionPerformed(ActionEvent e) {
                    // show a pop up window presenting the current widget
                    if (animationSet != null) {
                        // Looks up the widget by the current value, so nothing opens when the
                        // value is empty or names no widget.
                        WWidgetElement widget = animationSet.getWidget(value);
                        if (widget != null) {
                            // install the custom listener
                            widget.addPropertyChangeListener(widgetListener);

                            // The dialog is modal, so this call blocks until it closes; renames
                            // applied meanwhile reach widgetListener before it is removed on the
                            // next line.
                            WidgetPanel.showDialog(widget, document);

                            // remove the custom listener
                            widget.removePropertyChangeListener(widgetListener);
                        }
                    }
                }
            });
            addButton.addActionListener(new ActionListener() {
                public final void actionPerformed(ActionEvent e) {
                    // generate a unique new ID
                    String newID = null;
                    // Takes the first "widgetN" not already in ids; e.g. with "", "widget1" and
                    // "widget3" present, i=1 is taken and i=2 gives "widget2".
                    for (int i = 1; i < Integer.MAX_VALUE; i++) {
                        String id = "widget" + i; //NOI18N
                        if (!ids.contains(id)) {
                            newID = id;
                            break;
                        }
                    }

                    // make sure we found a valid ID
                    if (newID != null) {
                        // create the new widget
                        WWidgetElement widget = new WWidgetElement();
                        widget.setId(newID);
                        animationSet.addWidget(widget);

                        // switch to that ID
                        setValue(newID);

                        // install the custom listener
                        widget.addPropertyChangeListener(widgetListener);

                        // show the widget panel
                        WidgetPanel.showDialog(widget, document);

                        // remove the custom listener
                        widget.removePropertyChangeListener(widgetListener);
                    }
                }
            });
            // The combo's column fills the spare width, while both button columns stay at their
            // minimum size.
            JPanel panel = new JPanel(new MigLayout("insets 0, fillx", "[fill|min!|min!]")); //NOI18N
            panel.add(idCombo);
            panel.add(browseButton);
            panel.add(addButton);
            control = panel;
        } else {
            control = idCombo;
        }
    }

    
    public String getValue() {
        return value;
    }

    
    /**
     * PropertyChangeSupport drops the event when old and new values are equal and non-null, so
     * re-selecting the same ID notifies nobody.
     */
    public void setValue(String newValue) {
        String oldValue = value;
        value = newValue;

        // update components
        updateControls();
        
        // fire the change
        if (changeSupport != null) {
            changeSupport.firePropertyChange(PROP_VALUE, oldValue, newValue);
        }
    }

    
    /**
     * Enabled states: the combo when its model has entries, browse when a non-empty ID is
     * selected, add when a set is configured. With no value, index 0 is chosen, which is ""
     * because the empty string sorts first.
     */
    private void updateControls() {
        updating = true;
        
        // enable/disable components based on new value
        idCombo.setEnabled(idCombo.getModel().getSize() != 0);
        browseButton.setEnabled(value != null && !value.isEmpty());
        addButton.setEnabled(animationSet != null);
        
        // update the combobox
        if (value != null && !value.isEmpty()) {
            idCombo.setSelectedItem(value);
        } else if (idCombo.getModel().getSize() != 0) {
            idCombo.setSelectedIndex(0); // "" blank string for none selected
        }

        updating = false;
    }

    
    /**
     * A null document, or one without a set, empties the list and disables the combo; the listener
     * moves only when the set object actually changes.
     */
    public void configure(AnimationDocument document) {
        this.document = document;
        
        WAnimationSet set = document != null ? document.getAnimationSet() : null;
        
        // we need to update the installed listener
        if (set != animationSet) {
            if (animationSet != null) {
                animationSet.removePropertyChangeListener(animationSetListener);
            }
            animationSet = set;
            if (animationSet != null) {
                animationSet.addPropertyChangeListener(animationSetListener);
            }
        }
        
        // prepare the IDs
        ids.clear();
        if (set != null ) {
            // Added before sorting; Collections.sort keeps "" at index 0 because it orders before
            // every non-empty string.
            ids.add(""); //NOI18N
            for (WWidgetElement widget : set.getWidgets()) {
                String id = widget.getId();
                ids.add(id);
            }
            Collections.sort(ids);
        }
        idCombo.setModel(new DefaultComboBoxModel(ids.toArray()));
        updateControls();
    }

    
    public Component getControl() {
        return control;
    }

    
    /**
     * Overrides the per-control rules only until the next updateControls call re-derives them.
     */
    public void setEnabled(boolean flag) {
        idCombo.setEnabled(flag);
        browseButton.setEnabled(flag);
        addButton.setEnabled(flag);
    }
    
    
    /**
     * The support object is created on the first registration; removing a listener before that
     * does nothing.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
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
}
