/*
 * Turns equation text into an AWFunction tree by recursive descent over one character position,
 * with each grammar level calling the next, tighter one. peek skips white space and raises
 * TokenMgrError for characters that cannot start a token. Grammar mistakes become a ParseException
 * that names the column. Variables are looked up in a table passed to each call, and the parser
 * remembers them until the parse succeeds, so a failed parse can unregister the WVariable objects
 * it already made.
 */
package com.belmeza.equation.parser;

import com.belmeza.equation.AWFunction;
import com.belmeza.equation.IWVariableSource;
import com.belmeza.equation.IWVariableSourceTable;
import com.belmeza.equation.WACos;
import com.belmeza.equation.WASin;
import com.belmeza.equation.WATan;
import com.belmeza.equation.WAbs;
import com.belmeza.equation.WConst;
import com.belmeza.equation.WCos;
import com.belmeza.equation.WCosh;
import com.belmeza.equation.WDiff;
import com.belmeza.equation.WDivide;
import com.belmeza.equation.WMul;
import com.belmeza.equation.WNegate;
import com.belmeza.equation.WPow;
import com.belmeza.equation.WSin;
import com.belmeza.equation.WSinh;
import com.belmeza.equation.WSqrt;
import com.belmeza.equation.WSum;
import com.belmeza.equation.WTan;
import com.belmeza.equation.WVariable;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Recursive-descent parser for equations, reading the form written by AWFunction.getText().
 * 
 * <pre>
 * sum     := product (('+' | '-') product)*
 * product := power (('*' | '/') power)*
 * power   := unary ('^' unary)*
 * unary   := '-' unary | primary
 * primary := number ['[' unit ']'] | '{' name '}' | function '(' sum ')' | '(' sum ')'
 * </pre>
 * 
 * Binary operators group from the left. Unary minus binds tighter than '^', as WNegate's
 * precedence says: "-a ^ b" is (-a)^b. The unit text is read by the dimension parser.
 */
public class WEquationParser {

	/**
	 * These are the only non-alphanumeric characters peek accepts at a token start; '.' is here
	 * because a constant may start with it, as in .5.
	 */
	private static final String SYMBOLS = "+-*/^()[]{}.";

	/**
	 * Function names are matched case-sensitively, and each maker wraps the one parsed argument.
	 */
	private static final Map<String, Function<AWFunction, AWFunction>> FUNCTIONS = new HashMap<>();
	static {
		FUNCTIONS.put("sin", WSin::new);
		FUNCTIONS.put("cos", WCos::new);
		FUNCTIONS.put("tan", WTan::new);
		FUNCTIONS.put("asin", WASin::new);
		FUNCTIONS.put("acos", WACos::new);
		FUNCTIONS.put("atan", WATan::new);
		FUNCTIONS.put("sinh", WSinh::new);
		FUNCTIONS.put("cosh", WCosh::new);
		FUNCTIONS.put("sqrt", WSqrt::new);
		FUNCTIONS.put("abs", WAbs::new);
	}

	private final String text;
	private int pos;
	private IWVariableSourceTable sources;
	/** Variables built so far; they are unregistered again if the text turns out invalid. */
	private final List<WVariable> variables = new ArrayList<>();

	/**
	 * The whole reader is copied into text up front, so parsing works on a string by index; a read
	 * failure surfaces as TokenMgrError, which is unchecked.
	 */
	public WEquationParser(Reader reader) {
		StringBuilder b = new StringBuilder();
		try {
			for (int c = reader.read(); c != -1; c = reader.read())
				b.append((char) c);
		} catch (IOException e) {
			throw new TokenMgrError("Cannot read equation: " + e.getMessage());
		}
		text = b.toString();
	}

	/**
	 * Builds the function tree; each {name} is resolved through the table, and a name the table
	 * does not know is a ParseException.
	 */
	public AWFunction transformEquation(IWVariableSourceTable sourceTable)
			throws ParseException {
		// Resetting the state here lets the same parser be used for several calls.
		sources = sourceTable;
		pos = 0;
		variables.clear();
		try {
			AWFunction function = sum();
			// Anything left after a full sum is an error: "2 3" stops after the 2 and fails on the
			// 3.
			if (peek() != -1)
				throw error("an operator or end of equation");
			return function;
		} catch (ParseException | TokenMgrError e) {
			for (WVariable variable : variables)
				variable.unregister();
			throw e;
		} finally {
			// The list is also cleared on success, so variables that went into a returned tree are
			// never unregistered by a later failed call.
			variables.clear();
		}
	}

	/**
	 * Loops instead of recursing on the right, so operators group from the left: "5 - 3 - 1"
	 * builds WDiff(WDiff(5, 3), 1), which is 1, not 3.
	 */
	private AWFunction sum() throws ParseException {
		AWFunction function = product();
		while (true) {
			if (accept('+'))
				function = new WSum(function, product());
			else if (accept('-'))
				function = new WDiff(function, product());
			else
				return function;
		}
	}

	private AWFunction product() throws ParseException {
		AWFunction function = power();
		while (true) {
			if (accept('*'))
				function = new WMul(function, power());
			else if (accept('/'))
				function = new WDivide(function, power());
			else
				return function;
		}
	}

	private AWFunction power() throws ParseException {
		AWFunction function = unary();
		while (accept('^'))
			function = new WPow(function, unary());
		return function;
	}

	/**
	 * Recursing here lets minus signs stack, as in "--2". Because power calls unary for its left
	 * operand, "-2^2" becomes WPow(WNegate(2), 2), which is 4.
	 */
	private AWFunction unary() throws ParseException {
		if (accept('-'))
			return new WNegate(unary());
		return primary();
	}

	private AWFunction primary() throws ParseException {
		int c = peek();
		if (c == '(') {
			pos++;
			AWFunction function = sum();
			expect(')');
			return function;
		}
		if (c == '{')
			return variable();
		if (c != -1 && (Character.isDigit(c) || c == '.'))
			return constant();
		// Only letters go into the name, so "atan2(x)" reads "atan" and then fails expecting '('
		// at the 2.
		if (c != -1 && Character.isLetter(c)) {
			int start = pos;
			while (pos < text.length() && Character.isLetter(text.charAt(pos)))
				pos++;
			String name = text.substring(start, pos);
			// Double.toString writes these for non-finite constants.
			if (name.equals("Infinity"))
				return new WConst(Double.POSITIVE_INFINITY);
			if (name.equals("NaN"))
				return new WConst(Double.NaN);
			Function<AWFunction, AWFunction> maker = FUNCTIONS.get(name);
			if (maker == null)
				throw new ParseException("Unknown function \"" + name
						+ "\" at column " + (start + 1));
			expect('(');
			AWFunction argument = sum();
			expect(')');
			return maker.apply(argument);
		}
		throw error("a number, variable, function or '('");
	}

	/** A decimal number, e.g. 2, 2.5 or 1.0E-4, optionally followed by [unit]. */
	private AWFunction constant() throws ParseException {
		int start = pos;
		while (pos < text.length() && (Character.isDigit(text.charAt(pos))
				|| text.charAt(pos) == '.'))
			pos++;
		// An exponent is taken only directly after the digits, so "1.0E-4" scans as one token; a
		// malformed run such as "1..2" or "2e" fails in parseDouble.
		if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
			pos++;
			if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+'))
				pos++;
			while (pos < text.length() && Character.isDigit(text.charAt(pos)))
				pos++;
		}
		WConst constant;
		try {
			constant = new WConst(Double.parseDouble(text.substring(start, pos)));
		} catch (NumberFormatException e) {
			// Moving back makes the error report the column where the number began.
			pos = start;
			throw error("a number");
		}
		// accept skips white space, so "2 [m]" also takes a unit. The unit text runs to the first
		// ']' and is not checked by peek.
		if (accept('[')) {
			int unitStart = pos;
			int end = text.indexOf(']', pos);
			if (end < 0)
				throw error("a unit closed by ']'");
			try {
				constant.setDimensions(text.substring(unitStart, end));
			} catch (IllegalArgumentException e) {
				throw new ParseException("Invalid unit at column " + (unitStart + 1)
						+ ": " + e.getMessage());
			}
			pos = end + 1;
		}
		return constant;
	}

	/** {element.variable}, resolved through the source table. */
	private AWFunction variable() throws ParseException {
		// The pre-increment steps over '{', so start and the reported column both point at the
		// first character of the name.
		int start = ++pos;
		int end = text.indexOf('}', pos);
		if (end < 0)
			throw error("a variable closed by '}'");
		String name = text.substring(start, end).trim();
		// A missing table or a blank name counts as an unknown variable.
		IWVariableSource source = sources == null || name.isEmpty() ? null
				: sources.lookup(name);
		if (source == null)
			throw new ParseException("Unknown variable \"" + name + "\" at column "
					+ (start + 1));
		pos = end + 1;
		WVariable variable = new WVariable(source, name);
		// Recorded so that transformEquation can unregister it if a later part of the text fails.
		variables.add(variable);
		return variable;
	}

	private void expect(char c) throws ParseException {
		if (!accept(c))
			throw error("'" + c + "'");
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
		// A stray ']' or '}' passes this check, so it ends up as a ParseException from the caller
		// rather than a lexical error.
		if (!Character.isLetterOrDigit(c) && SYMBOLS.indexOf(c) < 0)
			throw new TokenMgrError("Lexical error at column " + (pos + 1)
					+ ": unexpected character '" + c + "'");
		return c;
	}

	private ParseException error(String expected) {
		// Reports the character at pos, usually the one peek just stopped on: for "2 +" the error
		// after '+' reads "end of input" at column 4.
		String found = pos < text.length() ? "\"" + text.charAt(pos) + "\""
				: "end of input";
		return new ParseException("Expected " + expected + " but found " + found
				+ " at column " + (pos + 1) + " in \"" + text + "\"");
	}

}
