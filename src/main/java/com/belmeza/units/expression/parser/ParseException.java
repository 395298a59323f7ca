package com.belmeza.units.expression.parser;

/**
 * Thrown when the text does not follow the grammar, e.g. a missing operand or parenthesis.
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseException() {
		super();
	}

	/**
	 * The parser's messages give the column, counted from 1.
	 */
	public ParseException(String message) {
		super(message);
	}

}
