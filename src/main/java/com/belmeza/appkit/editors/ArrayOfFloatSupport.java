package com.belmeza.appkit.editors;

import java.beans.PropertyEditorSupport;
import java.util.StringTokenizer;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.util.Exceptions;

/**
 * Base class for property editors manipulating Array of floats.
 *
 */
public abstract class ArrayOfFloatSupport extends PropertyEditorSupport
        implements ExPropertyEditor {

    // number of floats in the array.
    private int count;
    private String typeName;

    /**
     * @param name
     *            the string to better reference this type in gui.
     * @param length
     *            number of floats in the array.
     */
    public ArrayOfFloatSupport(String name, int length) {
        typeName = name;
        count = length;
    }

    public void attachEnv(PropertyEnv pe) {
    }

    /**
     * Produces "new <typeName>(v1, v2, ...)". When the values are null, each of the count slots is
     * written as 0; with count 3 that gives "new T(0, 0, 0)".
     */
    public String getJavaInitializationString() {
        float[] values = getValues();
        StringBuffer sb = new StringBuffer("new ");
        sb.append(typeName);
        sb.append("(");
        appendValues(sb, values);
        sb.append(")");
        return sb.toString();
    }

    /**
     * @return the array of floats or null if requested
     */
    abstract float[] getValues();

    /**
     * @param values
     *            the array of floats
     */
    abstract void setValues(float values[]);

    /**
     * A null value gives the text "null". A non-null value whose float view is null gives null.
     * Otherwise the result looks like "[1.0, 2.0, 3.0]".
     */
    public String getAsText() {

        if (getValue() == null) {
            return "null";
        }

        float[] value = getValues();

        if (value == null) {
            return null;
        }

        StringBuffer b = new StringBuffer("[");
        appendValues(b, value);
        b.append("]");

        return b.toString();
    }

    private void appendValues(StringBuffer b, float[] value) {

        // Writes exactly count entries, so a non-null array must hold at least count floats.
        for (int i = 0; i < count; i++) {
            if (value == null) {
                b.append("0");
            } else {
                b.append(value[i]);
            }
            if (i < count - 1) {
                b.append(", ");
            }
        }
    }

    public void setAsText(String str) throws IllegalArgumentException {

        // "null" or an empty string resets the value to null.
        if ("null".equals(str) || "".equals(str)) {
            setValue(null);
            return;
        }

        float base[] = new float[count];
        int index = 0;

        // Brackets, spaces, commas and semicolons all separate numbers, so "[1, 2; 3]" and "1 2 3"
        // parse alike.
        StringTokenizer number = new StringTokenizer(str, "[] ,;");

        while (number.hasMoreTokens()) {

            String value = number.nextToken();

            // More than count numbers is rejected; handleError always throws.
            if (index >= count) {
                handleError(null);
            }

            try {
                base[index] = new Float(value).floatValue();
                index++;
            } catch (NumberFormatException ne) {
                handleError(ne);
            }
        }

        //it should have found at least one
        //but no more than 'count'        

        if (index != count && index > 0) {
            // Fill the missing values with the last read one.
            float lastValue = base[index - 1];

            // With count 3, "1 2" gives {1, 2, 2}. Input without numbers, such as "[ ]", skips the
            // fill and stores all zeros.
            for (int i = index; i < count; i++) {
                base[i] = lastValue;
            }
        }

        setValues(base);
    }

    /**
     * Logs, then throws an IllegalArgumentException wrapping the cause. The cause is null when
     * there are too many values.
     */
    private static void handleError(Exception ne)
            throws IllegalArgumentException {
        Exceptions.printStackTrace(ne);
        throw new IllegalArgumentException(ne);
    }

}
