package com.belmeza.tnglib.runtime.elements;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.W4Vector;
import com.belmeza.matrix.WAxisAngle;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * Defines utility methods for serializing parameters.
 */
public abstract class WParametricUtils {

    /**
     * Retrieves the value for the parameter if the parameter is defined, or the fallback value
     * for the parameter.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param fallbackValue the fallback value for the parameter
     */
    public static boolean getBoolean(Map<String, String> parameters, String key, boolean fallbackValue) {
        // A missing key and a key mapped to null both yield the fallback; any text other than
        // "true" (case ignored) parses as false.
        String value = parameters.get(key);
        if (value != null) {
            return Boolean.parseBoolean(value);
        } else {
            return fallbackValue;
        }
    }

    /**
     * Set the parameter value.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param value the parameter value
     */
    public static void setBoolean(Map<String, String> parameters, String key, boolean value) {
        parameters.put(key, String.valueOf(value));
    }

    /**
     * Retrieves the value for the parameter if the parameter is defined, or the fallback value
     * for the parameter.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param fallbackValue the fallback value for the parameter
     */
    public static float getFloat(Map<String, String> parameters, String key, float fallbackValue) {
        // A value that is not a valid float throws NumberFormatException; only an absent key
        // yields the fallback.
        String value = parameters.get(key);
        if (value != null) {
            return Float.parseFloat(value);
        } else {
            return fallbackValue;
        }
    }

    /**
     * Set the parameter value.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param value the parameter value
     */
    public static void setFloat(Map<String, String> parameters, String key, float value) {
        parameters.put(key, String.valueOf(value));
    }

    /**
     * Retrieves the value for the parameter if the parameter is defined, or the fallback value
     * for the parameter.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param fallbackValue the fallback value for the parameter
     */
    public static int getInt(Map<String, String> parameters, String key, int fallbackValue) {
        // Text such as "3.0" or "abc" throws NumberFormatException rather than falling back.
        String value = parameters.get(key);
        if (value != null) {
            return Integer.parseInt(value);
        } else {
            return fallbackValue;
        }
    }

    /**
     * Set the parameter value.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param value the parameter value
     */
    public static void setInt(Map<String, String> parameters, String key, int value) {
        parameters.put(key, String.valueOf(value));
    }

    /**
     * Retrieves the value for the parameter if the parameter is defined, or the fallback value
     * for the parameter.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param fallbackValue the fallback value for the parameter
     */
    public static String getString(Map<String, String> parameters, String key, String fallbackValue) {
        String value = parameters.get(key);
        if (value != null) {
            return value;
        } else {
            return fallbackValue;
        }
    }

    /**
     * Set the parameter value.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param value the parameter value
     */
    public static void setString(Map<String, String> parameters, String key, String value) {
        // A null value removes the key, so a later getString returns the caller's fallback instead
        // of a stored null.
        if (value != null) {
            parameters.put(key, value);
        } else {
            parameters.remove(key);
        }
    }

    /**
     * Retrieves the value for the parameter if the parameter is defined, or the fallback value
     * for the parameter.
     * 
     * <p>
     * The fallback value is <b>not</b> modified if the parameter was undefined.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param fallbackValue the fallback value for the parameter
     */
    public static W3Vector getVector(Map<String, String> parameters, String key, W3Vector fallbackValue) {
        // When the key is present the fallback object itself is overwritten and returned, so
        // callers passing a shared vector see it changed.
        String value = parameters.get(key);
        if (value != null) {
            // Expects exactly the format setVector writes, e.g. "1.0 2.5 -3.0"; fewer than three
            // tokens throws ArrayIndexOutOfBoundsException and repeated spaces produce empty
            // tokens that fail to parse.
            String[] numbers = value.split(" ");
            fallbackValue.x = Double.parseDouble(numbers[0]);
            fallbackValue.y = Double.parseDouble(numbers[1]);
            fallbackValue.z = Double.parseDouble(numbers[2]);
        }
        return fallbackValue;
    }

    /**
     * Set the parameter value.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param value the parameter value
     */
    public static void setVector(Map<String, String> parameters, String key, W3Vector value) {
        // A null vector leaves any existing entry untouched rather than removing it, unlike
        // setString.
        if (value != null) {
            StringBuilder vec = new StringBuilder();
            vec.append(value.x).append(" ");
            vec.append(value.y).append(" ");
            vec.append(value.z);
            parameters.put(key, vec.toString());
        }
    }

    /**
     * Retrieves the value for the parameter if the parameter is defined, or the fallback value
     * for the parameter.
     * 
     * <p>
     * The fallback value is <b>not</b> modified if the parameter was undefined.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param fallbackValue the fallback value for the parameter
     */
    public static WAxisAngle getAxisAngle(Map<String, String> parameters, String key, WAxisAngle fallbackValue) {
        // Like getVector, this writes into the fallback object when the key is present; four
        // space-separated numbers are required.
        String value = parameters.get(key);
        if (value != null) {
            String[] numbers = value.split(" ");
            fallbackValue.x = Double.parseDouble(numbers[0]);
            fallbackValue.y = Double.parseDouble(numbers[1]);
            fallbackValue.z = Double.parseDouble(numbers[2]);
            fallbackValue.w = Double.parseDouble(numbers[3]);
        }
        return fallbackValue;
    }

    /**
     * Set the parameter value.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param value the parameter value
     */
    public static void setAxisAngle(Map<String, String> parameters, String key, W4Vector value) {
        // Writes x, y, z, w in the order getAxisAngle reads them back; a null value leaves the map
        // unchanged.
        if (value != null) {
            StringBuilder vec = new StringBuilder();
            vec.append(value.x).append(" ");
            vec.append(value.y).append(" ");
            vec.append(value.z).append(" ");
            vec.append(value.w);
            parameters.put(key, vec.toString());
        }
    }

    /**
     * Retrieves the value for the parameter if the parameter is defined, or the fallback value
     * for the parameter.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param fallbackValue the fallback value for the parameter
     */
    public static Rectangle2D.Float getRectangle(Map<String, String> parameters, String key, Rectangle2D.Float fallbackValue) {
        // Unlike the vector readers, this builds a new rectangle, so the fallback is never
        // modified.
        String value = parameters.get(key);
        if (value != null) {
            String[] numbers = value.split(" ");
            Rectangle2D.Float returnValue = new Rectangle2D.Float();
            returnValue.x = Float.parseFloat(numbers[0]);
            returnValue.y = Float.parseFloat(numbers[1]);
            returnValue.width = Float.parseFloat(numbers[2]);
            returnValue.height = Float.parseFloat(numbers[3]);
            return returnValue;
        } else {
            return fallbackValue;
        }
    }

    /**
     * Set the parameter value.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param value the parameter value
     */
    public static void setRectangle(Map<String, String> parameters, String key, Rectangle2D.Float value) {
        // Order x, y, width, height must match getRectangle, e.g. "10.0 20.0 100.0 50.0".
        if (value != null) {
            StringBuilder vec = new StringBuilder();
            vec.append(value.x).append(" ");
            vec.append(value.y).append(" ");
            vec.append(value.width).append(" ");
            vec.append(value.height);
            parameters.put(key, vec.toString());
        }
    }

    /**
     * Retrieves the value for the parameter if the parameter is defined, or the fallback value
     * for the parameter.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param fallbackColor the fallback value for the parameter
     */
    public static Color getColor(Map<String, String> parameters, String key, Color fallbackColor) {
        // Only this reader swallows malformed numbers and returns the fallback.
        String value = parameters.get(key);
        if (value != null) {
            try {
                // The stored int is ARGB with alpha kept; opaque white is -1 because the alpha
                // byte sets the sign bit.
                return new Color(Integer.parseInt(value), true);
            } catch (NumberFormatException nfe) {
                return fallbackColor;
            }
        }
        return fallbackColor;
    }

    /**
     * Set the parameter value.
     * 
     * @param parameters a {@link Map} of parameters
     * @param key the parameter key
     * @param value the parameter value
     */
    public static void setColor(Map<String, String> parameters, String key, Color value) {
        // A null color throws NullPointerException here; getRGB includes alpha so getColor
        // restores transparency.
        parameters.put(key, String.valueOf(value.getRGB()));
    }

    /**
     * Returns whether the specified parameter is defined.
     * 
     * @param commands a {@link Map} of parameters
     * @param parameterID the identifier of the parameter
     */
    public static boolean isParamDefined(Map<String, String> commands, String parameterID) {
        // A key explicitly mapped to null counts as undefined.
        return (commands.get(parameterID) != null);
    }
}
