package com.belmeza.appkit.editors;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * An integer editor for one or more values shown in a single text field,
 * separated by spaces. The view of this editor can be passed into
 * super-editors for use with tables, property sheets, etc.
 * <p>
 * All consuming methods such as setValue etc. have it's overloaded version to
 * accept optional index parameter.
 *
 */
public class IntEditor
{
    /**
     * The control to edit values.
     */
    private JTextField textField;
    /**
     * Values.
     */
    private int[] values;

    /**
     * The default constructor creates an editor for a single value.
     */
    public IntEditor()
    {
        textField = new JTextField();
        values = new int[1];
    }

    public IntEditor(int count)
    {
        textField = new JTextField();
        values = new int[count];
    }

    public java.awt.Component getControl()
    {
        return textField;
    }

    public int getValue()
    {
        return values[0];
    }

    public int getValue(int index)
    {
        return values[index];
    }

    public void setValue(int index, int value)
    {
        values[index] = value;
        // Unlike FloatEditor, the indexed set refreshes the control immediately.
        reset();
    }

    public void setValue(int value)
    {
        values[0] = value;
        reset();
    }

    public boolean commit()
    {
        // The text is split on single spaces. A double or leading space yields an empty token, and
        // the parse fails. Trailing spaces are dropped by split.
        String[] cnst = textField.getText().split(" ");
        // The number of tokens must match the number of values exactly, or nothing is changed.
        if(cnst.length != values.length)
        {
            return false;
        }

        try
        {
            int ndx = -1;
            for(String val : cnst)
            {
                // A bad token returns false, but entries before it stay overwritten.
                values[++ndx] = Integer.parseInt(val);
            }

            return true;
        }
        catch(NumberFormatException ex)
        {
            return false;
        }
    }

    public void reset()
    {
        StringBuilder sb = new StringBuilder();
        int count = values.length;
        for(int i = 0; i < count; i ++)
        {
            if(i != 0)
            {
                sb.append(' ');
            }
            sb.append(values[i]);
        }

        textField.setText(sb.toString());
    }

    public void setEnabled(boolean status)
    {
        textField.setEnabled(status);
    }

    public void clear()
    {
        // Only the field is blanked and the values are kept. A later commit fails, because the
        // empty token cannot be parsed.
        textField.setText("");
    }
}
