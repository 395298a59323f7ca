/*
 * Checked exception raised when an XML element cannot be turned into a model object, with an
 * optional underlying cause.
 */
package com.belmeza.configurable.xml;

public class AdaptingException extends Exception {

	public AdaptingException(String message, Throwable cause) {
		super(message, cause);
	}

	public AdaptingException(String message) {
		super(message);
	}

	public AdaptingException() {}
}
