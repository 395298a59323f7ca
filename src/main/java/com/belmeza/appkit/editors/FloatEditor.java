package com.belmeza.appkit.editors;

import com.belmeza.matrix.W3Vector;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.Scanner;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

/**
 * A float editor which wraps single-value or W3Vector editor with internal
 * scaling to convert between mm and cm, deg and rads or similar. The view of
 * this editor can be passed into super-editors for use with tables, property
 * sheets, etc.
 * <p>
 * Float editor is able to work as a vector3 editor. All consuming methods such
 * as setValue etc. have it's overloaded version to accept optional index
 * parameter. Used like this, the other components must be responsible of
 * calculating building up the vector.
 *
 */
public class FloatEditor
{
    /**
     * The control to edit values.
     */
    protected JTextField tf;
    // values      
    private float[] values;
    /**
     * The returned value is the shown value multiplied by factor. For example, with factor 10, a
     * shown 2.5 is returned as 25, and setValue(25) stores 2.5.
     */
    private float factor = 1.f;
    private float inverseFactor = 1.f;

    public FloatEditor()
    {
        this(1, new javax.swing.JFormattedTextField());
    }

    public FloatEditor(int count)
    {
        this(count, new javax.swing.JFormattedTextField());
    }

    public FloatEditor(int count, JTextField tf)
    {
        values = new float[count];
        this.tf = tf;
    }

    /**
     * Sets the factor by which the shown values are multiplied to get the
     * values returned by this editor.
     *
     * @param factor
     */
    public void setFactor(float factor)
    {
        this.factor = factor;
        // factor must be nonzero. A factor of 0 makes inverseFactor infinite.
        inverseFactor = 1.f / factor;
    }

    /**
     * Associates a listener to the change of value made in this editor.
     *
     * @param listener
     */
    public void addChangeListener(java.beans.PropertyChangeListener listener)
    {
        tf.addPropertyChangeListener("value", listener);
    }

    /**
     * Removes associated <code>ChangeListener</code> from this editor.
     *
     * @param listener
     */
    public void removeChangeListener(java.beans.PropertyChangeListener listener)
    {
        tf.removePropertyChangeListener("value", listener);
    }

    /**
     * Control for the editor.
     *
     * @return Component
     */
    public java.awt.Component getControl()
    {
        return tf;
    }

    /**
     * Returns current value of 'view'.
     *
     * @return Value multiplied by <code>factor</code>.
     */
    public float getValue()
    {
        // values always holds shown (view) units. The factor is applied only on the way out.
        return values[0] * factor;
    }

    public float getValue(int index)
    {
        return values[index] * factor;
    }

    /**
     * Sets a value, divided by <code>factor</code>, and shows it in the
     * control.
     *
     * @param value
     */
    public void setValue(float value)
    {
        this.values[0] = value * inverseFactor;
        reset();
    }

    public void setValue(int index, float value)
    {
        // Unlike setValue(float), this does not refresh the control. Call reset after setting all
        // indices.
        this.values[index] = value * inverseFactor;
    }

    /**
     * Commits edited value by parsing the text of the control.
     *
     * @return <code>True</code> if the value was parsed successfully or
     * <code>False</code> if the parser failed and the value should not pass
     * into the table.
     */
    public boolean commit()
    {
        // The text is expected as space-separated numbers. The English locale makes '.' the
        // decimal separator, as in "1.5 2 3".
        java.util.Scanner scanner = new java.util.Scanner(tf.getText());
        scanner.useLocale(Locale.ENGLISH);

        try
        {
            // Extra tokens are ignored. Too few tokens or a bad token make the method return
            // false, but entries parsed before the failure stay overwritten.
            int count = values.length;
            for(int i = 0; i < count; i ++)
            {
                values[i] = scanner.nextFloat();
            }
            return true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Converts internal value and propagates it into the control. Does not
     * commit anything. To perform commit use <code>commit</code> method.
     */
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
            // Float.toString is used, so 2.5 shows as "2.5" and 0.0001 as "1.0E-4".
            sb.append(values[i]);
        }

        tf.setText(sb.toString());
    }

    public void setEnabled(boolean status)
    {
        tf.setEnabled(status);
    }

    public void clear()
    {
        // Only the factor and the text are reset. values keeps its contents.
        inverseFactor = 1.f;
        factor = 1.f;
        tf.setText("");
    }

    /**
     * This needs at least three values. A null vector just reshows the current values.
     */
    public void setValue(W3Vector v)
    {
        if(v != null)
        {
            values[0] = (float)v.x * inverseFactor;
            values[1] = (float)v.y * inverseFactor;
            values[2] = (float)v.z * inverseFactor;
        }
        reset();
    }

    public W3Vector toW3Vector()
    {
        return new W3Vector(values[0] * factor, values[1] * factor, values[2] * factor);
    }
}
