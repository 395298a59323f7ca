package com.belmeza.equation.parser;

/**
 * Thrown when the text holds a character that starts no token.
 */
public class TokenMgrError extends Error {

	private static final long serialVersionUID = 1L;

	public TokenMgrError() {
		super();
	}

	/**
	 * An Error, not an Exception, so code catching only ParseException misses it.
	 * transformEquation still unregisters its variables for both.
	 */
	public TokenMgrError(String message) {
		super(message);
	}

}
