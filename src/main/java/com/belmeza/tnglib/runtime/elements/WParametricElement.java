package com.belmeza.tnglib.runtime.elements;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.W4Vector;
import com.belmeza.matrix.WAxisAngle;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;

/**
 * Base for elements that keep their settings as a string map. Subclasses move typed fields to and
 * from the map in writeParameters and readParameters.
 */
public abstract class WParametricElement {
	protected HashMap<String, String> parameters = new HashMap<String, String>();
	protected PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/**
	 * Výchozí verze přečte položky z parameteres a mkeli je nastaví.
	 * Lze přepsat. 
	 */
	public void setParameters(HashMap<String, String> parameters) {
		// Merges the entries, so keys absent from the argument keep their old values. A null map
		// throws.
		this.parameters.putAll(parameters);
		writeParameters();
	}

	protected abstract void writeParameters();

	protected abstract void readParameters();

	public HashMap<String, String> getParameters() {
		// The map is refreshed from the fields first, and the live map is returned, not a copy.
		readParameters();
		return parameters;
	}

	public boolean getBoolean(final String key, boolean value) {
		String str;

		if ((str = parameters.get(key)) != null) {
			// Any text other than "true", ignoring case, parses as false rather than failing.
			value = Boolean.parseBoolean(str);
		}

		return value;
	}

	public void setBoolean(final String key, boolean value) {
		parameters.put(key, String.valueOf(value));
	}

	/**
	 * Read float data parameter for specified key. 
	 * Parameter with given key need not exist, but if conversion of the
	 * string value of this parameter to float fails then NumberFormatException is thrown. 
	 * 
	 * @param key key of parameter 
	 * @param value default value
	 * @return float value of parameter for given key or default value.
	 */
	public float getFloat(final String key, float value) {
		String str;

		if ((str = parameters.get(key)) != null) {
			value = Float.parseFloat(str);
		}

		return value;
	}

	/**
	 * Store float value of given key into parameters.
	 * 
	 * @param key key of parameter 
	 * @param value value to store
	 */
	public void setFloat(final String key, float value) {
		parameters.put(key, String.valueOf(value));
	}

	/**
	 * Read int data parameter for specified key. 
	 * Parameter with given key need not exist, but if conversion of the
	 * string value of this parameter to int fails then NumberFormatException is thrown. 
	 * 
	 * @param key key of parameter 
	 * @param value default value
	 * @return int value of parameter for given key or default value.
	 */
	public int getInt(final String key, int value) {
		String str;

		if ((str = parameters.get(key)) != null) {
			value = Integer.parseInt(str);
		}

		return value;
	}

	/**
	 * Store int value of given key into parameters.
	 * 
	 * @param key key of parameter 
	 * @param value value to store
	 */
	public void setInt(final String key, int value) {
		parameters.put(key, String.valueOf(value));
	}

	/**
	 * Read String data parameter for specified key. 
	 * Parameter with given key need not exist. 
	 * 
	 * @param key key of parameter 
	 * @param value default value
	 * @return String value of parameter for given key or default value.
	 */
	public String getString(final String key, String value) {
		String str;

		if ((str = parameters.get(key)) != null) {
			value = str;
		}

		return value;
	}

	/**
	 * Store String value of given key into parameters; a null value removes the key.
	 * 
	 * @param key key of parameter 
	 * @param value value to store
	 */
	public void setString(final String key, String value) {
		if (value != null) {
			parameters.put(key, value);
		} else {
			parameters.remove(key);
		}
	}

	/**
	 * Read W3Vector data parameter for specified key. 
	 * Parameter with given key need not exist, but if conversion of the
	 * string value of this parameter to double fails then NumberFormatException is thrown.
	 * 
	 * @param key key of parameter 
	 * @param value default value, filled in when the parameter is defined
	 * @return W3Vector parameter or given default value
	 */
	public W3Vector getVector(final String key, W3Vector value) {
		String str;

		if ((str = parameters.get(key)) != null) {
			String[] arr;

			// Expects three numbers separated by single spaces. Fewer parts throw
			// ArrayIndexOutOfBoundsException, and a double space yields an empty part that fails
			// to parse.
			arr = str.split(" ");
			// The given default object is overwritten in place and returned, so it must not be
			// null when the key exists.
			value.x = Double.parseDouble(arr[0]);
			value.y = Double.parseDouble(arr[1]);
			value.z = Double.parseDouble(arr[2]);
		}

		return value;
	}

	/**
	 * Store W3Vector value of given key into parameters.
	 * 
	 * @param key key of parameter 
	 * @param value value to store
	 */
	public void setVector(final String key, W3Vector value) {
		if (value != null) {
			StringBuilder str;
			str = new StringBuilder();
			// Written as "x y z", the format getVector splits.
			str.append(value.x).append(" ");
			str.append(value.y).append(" ");
			str.append(value.z);
			parameters.put(key, str.toString());
		}
	}

	/**
	 * Read WAxisAngle data parameter for specified key. 
	 * Parameter with given key need not exist, but if conversion of the
	 * string value of this parameter to double fails then NumberFormatException is thrown.
	 * 
	 * @param key key of parameter 
	 * @param value default value (see getVector)
	 * @return WAxisAngle parameter or given default value
	 */
	public WAxisAngle getAxisAngle(final String key, WAxisAngle value) {
		String str;

		if ((str = parameters.get(key)) != null) {
			String[] arr;

			// Expects four space-separated numbers, x y z w.
			arr = str.split(" ");
			value.x = Double.parseDouble(arr[0]);
			value.y = Double.parseDouble(arr[1]);
			value.z = Double.parseDouble(arr[2]);
			value.w = Double.parseDouble(arr[3]);
		}

		return value;
	}

	/**
	 * Store WAaxisAngle value of given key into parameters.
	 * 
	 * @param key key of parameter 
	 * @param value value to store
	 */
	public void setAxisAngle(final String key, W4Vector value) {
		if (value != null) {
			StringBuilder str;
			str = new StringBuilder();
			str.append(value.x).append(" ");
			str.append(value.y).append(" ");
			str.append(value.z).append(" ");
			str.append(value.w);
			parameters.put(key, str.toString());
		}
	}

	/**
	 * Read Rectangle2D.Float data parameter for specified key. 
	 * Parameter with given key need not exist, but if conversion of the
	 * string value of this parameter to float fails then NumberFormatException is thrown.
	 * 
	 * @param key key of parameter 
	 * @param defaultValue default value
	 * @return new Rectangle2D.Float parameter or given default value
	 */
	public Rectangle2D.Float getRectangle(final String key,
			Rectangle2D.Float defaultValue) {
		String str;

		if ((str = parameters.get(key)) != null) {
			String[] arr;

			arr = str.split(" ");
			Rectangle2D.Float value;
			// Unlike getVector, a fresh rectangle is returned and the default is left untouched.
			value = new Rectangle2D.Float();
			value.x = Float.parseFloat(arr[0]);
			value.y = Float.parseFloat(arr[1]);
			value.width = Float.parseFloat(arr[2]);
			value.height = Float.parseFloat(arr[3]);
			return value;
		} else {
			return defaultValue;
		}
	}

	/**
	 * Store Rectangle2D.Float value of given key into parameters.
	 * 
	 * @param key key of parameter 
	 * @param value value to store
	 */
	public void setRectangle(final String key, Rectangle2D.Float value) {
		if (value != null) {
			StringBuilder str;
			str = new StringBuilder();
			str.append(value.x).append(" ");
			str.append(value.y).append(" ");
			str.append(value.width).append(" ");
			str.append(value.height);
			parameters.put(key, str.toString());
		}
	}

	public Color getColor(final String key, Color defaultValue) {
		String clrStr;
		if ((clrStr = parameters.get(key)) != null) {
			int rgb;
			try {
				rgb = Integer.parseInt(clrStr);
				// Uses the alpha flag, so the stored int carries ARGB and round-trips with getRGB.
				// Unparseable text falls back to the default.
				return new Color(rgb, true);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	public void setColor(final String key, Color color) {
		// A null color throws here instead of removing the key.
		parameters.put(key, String.valueOf(color.getRGB()));
	}
	
	/**
	 * Vrati hodnotu true, jestlize je odpovidajici parametr 
	 * definovan a neni null.
	 * @param parName jmeno hledaneho porametru
	 * @return hodnota true, jestlize je odpovidajici parametr 
	 * definovan a neni null
	 */
	public boolean isParamDefined(String parName) {
		if ( parameters.get(parName) != null )
			return true;
		return false;
	}

}
