/*
 * Reads the whole input into a string when constructed. getExpression then parses it by recursive
 * descent into an AWExpression tree. All steps share the cursor pos. peek skips white space and
 * rejects any character outside letters, digits and SYMBOLS by throwing TokenMgrError. Syntax
 * faults raise ParseException with a one-based column. getExpression resets pos, so it can be
 * called again on the same text.
 */
package com.belmeza.units.expression.parser;

import com.belmeza.units.WAngleUnit;
import com.belmeza.units.WLengthUnit;
import com.belmeza.units.WMassUnit;
import com.belmeza.units.WTimeUnit;
import com.belmeza.units.expression.AWExpression;
import com.belmeza.units.expression.WAngle;
import com.belmeza.units.expression.WDivide;
import com.belmeza.units.expression.WLength;
import com.belmeza.units.expression.WMass;
import com.belmeza.units.expression.WMul;
import com.belmeza.units.expression.WPow;
import com.belmeza.units.expression.WTime;

import java.io.IOException;
import java.io.Reader;

/**
 * Recursive-descent parser for unit expressions such as "mm", "(mm)/(s)" or "(cm)^2.0", the form
 * written by AWExpression.getText().
 * 
 * <pre>
 * expression := power (('*' | '/') power)*
 * power      := unit ('^' number)*
 * unit       := name | '(' expression ')'
 * </pre>
 * 
 * Unit names are the constant names of WLengthUnit, WMassUnit, WTimeUnit and WAngleUnit; an exact
 * match wins, otherwise case is ignored (so "kg" reads as Kg).
 */
public class WDimensionParser {

	/**
	 * The only characters allowed besides letters and digits; '.', '+' and '-' are meaningful only
	 * inside an exponent number.
	 */
	private static final String SYMBOLS = "()*/^.+-";

	private final String text;
	private int pos;

	/**
	 * The reader is read to its end but not closed here. An IOException becomes the unchecked
	 * TokenMgrError.
	 */
	public WDimensionParser(Reader reader) {
		StringBuilder b = new StringBuilder();
		try {
			for (int c = reader.read(); c != -1; c = reader.read())
				b.append((char) c);
		} catch (IOException e) {
			throw new TokenMgrError("Cannot read expression: " + e.getMessage());
		}
		text = b.toString();
	}

	public AWExpression getExpression() throws ParseException {
		pos = 0;
		AWExpression expression = expression();
		// Catches leftover input; for "mm)" this gives "Expected end of expression but found ")"
		// at column 3".
		if (peek() != -1)
			throw error("end of expression");
		return expression;
	}

	/**
	 * Left associative: "m/s*kg" builds WMul(WDivide(m, s), kg).
	 */
	private AWExpression expression() throws ParseException {
		AWExpression expression = power();
		while (true) {
			if (accept('*'))
				expression = new WMul(expression, power());
			else if (accept('/'))
				expression = new WDivide(expression, power());
			else
				return expression;
		}
	}

	/**
	 * '^' binds tighter than '*' and '/', and repeats from the left: "(cm)^2^3" builds
	 * WPow(WPow(cm, 2), 3).
	 */
	private AWExpression power() throws ParseException {
		AWExpression expression = unit();
		while (accept('^'))
			expression = new WPow(expression, number());
		return expression;
	}

	private AWExpression unit() throws ParseException {
		if (accept('(')) {
			AWExpression expression = expression();
			if (!accept(')'))
				throw error("')'");
			return expression;
		}
		// Remembered before the word is read, so an unknown-unit message points at the name's
		// first letter.
		int start = pos;
		String name = word();
		// An empty word means the next character is not a letter, for example a digit, ')' or the
		// end.
		if (name.isEmpty())
			throw error("a unit");
		// The unit families are tried in this order, and the first family that matches wins.
		WLengthUnit length = find(WLengthUnit.values(), name);
		if (length != null)
			return new WLength(length);
		WMassUnit mass = find(WMassUnit.values(), name);
		if (mass != null)
			return new WMass(mass);
		WTimeUnit time = find(WTimeUnit.values(), name);
		if (time != null)
			return new WTime(time);
		WAngleUnit angle = find(WAngleUnit.values(), name);
		if (angle != null)
			return new WAngle(angle);
		throw new ParseException("Unknown unit \"" + name + "\" at column "
				+ (start + 1));
	}

	/**
	 * Within one enum, an exact match is preferred over a case-only match. Across families,
	 * though, a case-only match in an earlier family still beats an exact match in a later one.
	 */
	private static <T extends Enum<T>> T find(T[] units, String name) {
		for (T unit : units)
			if (unit.name().equals(name))
				return unit;
		for (T unit : units)
			if (unit.name().equalsIgnoreCase(name))
				return unit;
		return null;
	}

	/** A signed decimal number, e.g. 2.0, -1.0 or 1.5E-3. */
	private double number() throws ParseException {
		// Called only to skip white space, or to throw on a bad character, before the number
		// starts.
		peek();
		int start = pos;
		if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+'))
			pos++;
		// Digits and dots are scanned loosely; a form such as "1.2.3" is rejected afterwards by
		// parseDouble.
		while (pos < text.length() && (Character.isDigit(text.charAt(pos))
				|| text.charAt(pos) == '.'))
			pos++;
		if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
			pos++;
			if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+'))
				pos++;
			while (pos < text.length() && Character.isDigit(text.charAt(pos)))
				pos++;
		}
		try {
			return Double.parseDouble(text.substring(start, pos));
		} catch (NumberFormatException e) {
			// Resetting pos makes the column point at the number's start: "(mm)^x" scans nothing,
			// and the empty string fails with "Expected an exponent but found "x" at column 6".
			pos = start;
			throw error("an exponent");
		}
	}

	private String word() {
		peek();
		int start = pos;
		// Letters only, so "m2" reads "m" and leaves '2' behind, which getExpression then reports
		// as unexpected.
		while (pos < text.length() && Character.isLetter(text.charAt(pos)))
			pos++;
		return text.substring(start, pos);
	}

	private boolean accept(char c) {
		if (peek() != c)
			return false;
		pos++;
		return true;
	}

	/** Skips white space and gives the next character, or -1 at the end. */
	private int peek() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
		if (pos >= text.length())
			return -1;
		char c = text.charAt(pos);
		// peek runs inside every step, so even the final end check can throw TokenMgrError.
		if (!Character.isLetterOrDigit(c) && SYMBOLS.indexOf(c) < 0)
			throw new TokenMgrError("Lexical error at column " + (pos + 1)
					+ ": unexpected character '" + c + "'");
		return c;
	}

	/**
	 * Returns the exception rather than throwing it. pos already sits past any white space, so the
	 * character it reports is the offending one.
	 */
	private ParseException error(String expected) {
		String found = pos < text.length() ? "\"" + text.charAt(pos) + "\""
				: "end of input";
		return new ParseException("Expected " + expected + " but found " + found
				+ " at column " + (pos + 1) + " in \"" + text + "\"");
	}

}
