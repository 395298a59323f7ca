package com.belmeza.appkit.editors;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;
import org.openide.util.Exceptions;

/**
 * The main in-place editor for the <code>Property</code> table using
 * <code>JComboBox</code> as an editing control. The value selected in the
 * combo-box is set to the property model on every action event of the
 * combo-box.
 * <p>
 * The <code>PropertyEditor</code> returned by this editor redirects all its
 * values directly to the property model.
 * <p>
 * This inplace editor does not do re-init of the combo-box with items every time
 * the {@code connect} method is called. So you don't need to re-init it's model
 * in each iteration before putting the column in the table.
 *
 */
public class ComboInplaceEditor implements org.openide.explorer.propertysheet.InplaceEditor
{
    protected JComboBox comboBox;
    protected PropertyModel propertyModel;
    private List<ActionListener> listeners = new ArrayList<ActionListener>();
    /**
     * This counter is incremented for every fired command and used as the ActionEvent id.
     */
    private int eventId;

    /**
     * Create blank inplace editor.
     */
    public ComboInplaceEditor()
    {
        comboBox = new JComboBox();
        init();
    }

    /**
     * Create inplace editor with given contents.
     *
     * @param items
     */
    public ComboInplaceEditor(Object[] items)
    {
        comboBox = new JComboBox(items);
        init();
    }

    protected void init()
    {
        // This also runs when setValue changes the selection, because JComboBox reports selection
        // changes as action events. A programmatic set may therefore write to the model as well.
        comboBox.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(ActionEvent evt)
            {
                // Pushes every change immediately to the underlying property
                // model and then fires the success command.
                if(propertyModel != null)
                {
                    try
                    {
                        propertyModel.setValue(comboBox.getSelectedItem());
                    }
                    catch(InvocationTargetException ex)
                    {
                        Exceptions.printStackTrace(ex);
                    }
                }
                // "success" is fired even when no model is set and even after the model rejected
                // the value.
                fireCommand("success");
            }
        });
    }

    protected void fireCommand(String command)
    {
        // The source is the inplace editor itself, not the combo-box.
        ActionEvent evt = new ActionEvent(ComboInplaceEditor.this, eventId++, command);
        // Listeners are iterated over a copy, so they can add or remove themselves during dispatch
        // without a ConcurrentModificationException.
        for(ActionListener listener : new ArrayList<ActionListener>(listeners))
        {
            listener.actionPerformed(evt);
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" implementation ">
    /**
     * There's no need to connect property editor in this implementation since
     * changing values in the combo-box will directly apply them to the
     * underlying property model anyway.
     *
     * @param pe Ignored parameter
     * @param env Ignored parameter
     */
    public void connect(PropertyEditor pe, PropertyEnv env)
    {
    }

    public JComponent getComponent()
    {
        return comboBox;
    }

    public void clear()
    {
    }

    public Object getValue()
    {
        return comboBox.getSelectedItem();
    }

    public void setValue(Object object)
    {
        comboBox.setSelectedItem(object);
    }

    /**
     * Combo-boxes support no text entry in this editor.
     *
     * @return <code>false</code>
     */
    public boolean supportsTextEntry()
    {
        return false;
    }

    public void reset()
    {
    }

    public void addActionListener(ActionListener l)
    {
        listeners.add(l);
    }

    public void removeActionListener(ActionListener l)
    {
        listeners.remove(l);
    }

    public KeyStroke[] getKeyStrokes()
    {
        // The array is empty, so no key is bound to a commit of the editor.
        return new KeyStroke[]
                {
            // No keystrokes are returned here so the default ENTER behaviour
            // doesn't set the property editor again.
        
        };
    }
    
    /**
     * Returns a property editor that works directly on the
     * <code>PropertyModel</code> this editor is given.
     *
     * @return Property editor backed by the property model
     */
    public PropertyEditor getPropertyEditor()
    {
        // A new instance is returned on each call. All instances work on the same property model.
        return new PropertyModelEditor();
    }
// </editor-fold>    
    // <editor-fold defaultstate="collapsed" desc=" property model ">
    public PropertyModel getPropertyModel()
    {
        return propertyModel;
    }

    public void setPropertyModel(PropertyModel propertyModel)
    {
        this.propertyModel = propertyModel;
    }
// </editor-fold>    

    public boolean isKnownComponent(Component c)
    {
        if(c == comboBox)
        {
            return true;
        }
        return false;
    }

    /**
     * Property editor for this inplace editor that basically just redirects all
     * tasks directly to this inplace editors property model.
     */
    final class PropertyModelEditor extends PropertyEditorSupport
    {
        /**
         * propertyModel is read from the owner at every call, so a model set after this editor was
         * created is still used.
         */
        private ComboInplaceEditor owner = ComboInplaceEditor.this;

        /**
         * Instances are created only through getPropertyEditor.
         */
        private PropertyModelEditor()
        {
        }

        @Override
        public final String getAsText()
        {
            return getValue().toString();
        }

        @Override
        public final void setAsText(String text) throws IllegalArgumentException
        {
            // The text is passed on unconverted, so the model must accept a String.
            setValue(text);
        }

        @Override
        public final Object getValue()
        {
            try
            {
                return owner.propertyModel.getValue();
            }
            catch(InvocationTargetException ex)
            {
                Exceptions.printStackTrace(ex);
            }
            return null;
        }

        @Override
        public final void setValue(Object value)
        {
            try
            {
                owner.propertyModel.setValue(value);
            }
            catch(InvocationTargetException ex)
            {
                Exceptions.printStackTrace(ex);
            }
        }
    }
}
