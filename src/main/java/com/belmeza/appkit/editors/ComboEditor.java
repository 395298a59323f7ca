/*
 * Property editor that passes every value straight to and from a Node.Property, offering the given
 * tags as the fixed choices and a list of them as its custom editor.
 */
package com.belmeza.appkit.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.openide.nodes.Node;
import org.openide.util.Exceptions;

/**
 * Custom property editor that edits properties through a combo-box.
 *
 */
public class ComboEditor extends PropertyEditorSupport
{
    /**
     * Backs getValue and setValue; the editor keeps no value of its own.
     */
    private Node.Property property;
    private String[] tags;
    private JList list;

    public ComboEditor(String[] tags, Node.Property name)
    {
        this.property = name;
        this.tags = tags;
    }

    @Override
    public String getAsText()
    {
        return getValue().toString();
    }

    @Override
    public void setAsText(String text) throws IllegalArgumentException
    {
        // The text is passed through unchanged, so the property receives the chosen tag string
        // itself.
        setValue(text);
    }

    @Override
    public Object getValue()
    {
        try
        {
            return property.getValue();
        }
        catch(IllegalAccessException ex)
        {
            // Access failures are printed and swallowed, and the method then returns null.
            Exceptions.printStackTrace(ex);
        }
        catch(InvocationTargetException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        return null;
    }

    @Override
    public void setValue(Object value)
    {
        try
        {
            property.setValue(value);
        }
        catch(IllegalAccessException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        catch(IllegalArgumentException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        catch(InvocationTargetException ex)
        {
            Exceptions.printStackTrace(ex);
        }
    }

    @Override
    public String[] getTags()
    {
        return tags;
    }

    @Override
    public Component getCustomEditor()
    {
        if(list == null)
        {
            // The list is created once and reused, but each call wraps it in a new scroll pane.
            list = new JList(tags);
        }

        return new JScrollPane(list);
    }

    @Override
    public boolean supportsCustomEditor()
    {
        return true;
    }
}
