package com.belmeza.tnglib.runtime.elements;

/**
 * Static helpers shared by instruction elements.
 */
public class WInstructionsUtils {
	/**
	 * Jestliže je vstupní parametr null, pak vrací prázdný string
	 */
	public static String validate(String value) {
		if ( value != null )
			return value;
		else
			return "";
	}
}
