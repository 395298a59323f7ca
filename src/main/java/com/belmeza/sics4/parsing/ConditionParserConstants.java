/*
 * Token kind numbers and their display strings, shared by the parser; each kind constant is an
 * index into tokenImage, which parse errors use to show the tokens they expected.
 */
package com.belmeza.sics4.parsing;

public interface ConditionParserConstants {
	public int EOF = 0;
	public int BINARYOPERATORS = 6;
	public int COMPARISONOPERATORS = 7;
	public int SINGLEOPERATORS = 8;
	public int ISPRESENTAT = 9;
	public int ENDED = 10;
	public int ON = 11;
	public int STRING = 12;
	public int OPAR = 13;
	public int CPAR = 14;
	public int POINT = 15;
	public int QUOTE = 16;
	public int ID = 17;
	public int NUMBER = 18;
	public int LETTER = 19;
	public int DIGIT = 20;
	public int DEFAULT = 0;
	/**
	 * Entries 1 to 5 have no named constants and cover the space, newline, carriage-return and tab
	 * images.
	 */
	public String[] tokenImage = { "<EOF>", "\" \"", "\"\\n\"", "\"\\r\"",
			"\"\\r\\n\"", "\"\\t\"", "<BINARYOPERATORS>",
			"<COMPARISONOPERATORS>", "\"!\"", "\"is present at\"", "\"ended\"",
			"\"on\"", "<STRING>", "\"(\"", "\")\"", "\".\"", "\"\\\"\"",
			"<ID>", "<NUMBER>", "<LETTER>", "<DIGIT>", };
}
