/*
 * Parses equation text with WEquationParser against a table of two fixed-value sources and checks
 * operator values, unit conversion, round trips through getText and parse errors. Variables are
 * written in braces and looked up by name through the table. The Source stub records registrations
 * so a test can see whether a variable was released.
 */
package com.belmeza.equation.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmeza.equation.AWFunction;
import com.belmeza.equation.IWVariableSource;
import com.belmeza.equation.IWVariableSourceTable;
import com.belmeza.equation.WVariable;
import com.belmeza.units.SI;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WEquationParserTest {

	/** A source with a fixed value that records its registered variables. */
	static class Source implements IWVariableSource {
		final double value;
		/**
		 * Filled by registerVariable and emptied by unregisterVariable; refusesUnknownVariable
		 * checks it is empty after a failed parse.
		 */
		final List<WVariable> registered = new ArrayList<>();

		Source(double value) {
			this.value = value;
		}

		public void registerVariable(WVariable variable) {
			registered.add(variable);
		}

		public void unregisterVariable(WVariable variable) {
			registered.remove(variable);
		}

		public double getValue() {
			return value;
		}
	}

	private final Map<String, Source> sources = new HashMap<>();
	/**
	 * The table is the map's get, so an unknown name such as arm.q9 yields null.
	 */
	private final IWVariableSourceTable table = sources::get;

	public WEquationParserTest() {
		sources.put("arm.q1", new Source(2));
		sources.put("arm.q2", new Source(0.5));
	}

	private AWFunction parse(String text) throws ParseException {
		return new WEquationParser(new StringReader(text)).transformEquation(table);
	}

	@Test
	public void evaluatesOperatorsAndFunctions() throws ParseException {
		assertEquals(7, parse("1 + 2 * 3").getValue(), 1e-12);
		assertEquals(-1, parse("(1 - 2) ^ 3").getValue(), 1e-12);
		// Expecting 4 means the minus applies to q1 first: (-2)^2 = 4, not -(2^2) = -4.
		assertEquals(4, parse("-{arm.q1} ^ 2").getValue(), 1e-12);
		// sqrt(abs(-2)) / 2 = sqrt(2) / 2, added to sin(0.5).
		assertEquals(Math.sin(0.5) + Math.sqrt(2) / 2,
				parse("sin({arm.q2}) + sqrt(abs(-{arm.q1})) / 2").getValue(), 1e-12);
	}

	@Test
	public void convertsConstantUnits() throws ParseException {
		AWFunction f = parse("{arm.q1} * 90.0[deg] + 3[(mm)/(s)]");
		f.convert(SI.newInstance());
		// After convert, 2 * 90 degrees becomes pi rad and 3 mm/s becomes 0.003 m/s.
		assertEquals(Math.PI + 0.003, f.getValue(), 1e-12);
	}

	@Test
	public void readsBackItsText() throws ParseException {
		// Parsing the output of getText must give the same text again and the same value.
		AWFunction f = parse("-(1.5E-3[(cm)^2.0] - {arm.q1}) * atan({arm.q2} ^ -2) / cosh(-(4))");
		String text = f.getText();
		AWFunction again = parse(text);
		assertEquals(text, again.getText());
		assertEquals(f.getValue(), again.getValue(), 1e-12);
		// The printed text must keep the parentheses: 8 - 2 / 4 = 7.5, while 8 - 4 - 2 / 2 * 2
		// would give 2.
		AWFunction grouped = parse("8 - (4 - 2) / (2 * 2)");
		assertEquals(grouped.getValue(), parse(grouped.getText()).getValue(), 1e-12);
	}

	@Test(expected = ParseException.class)
	public void refusesMissingParenthesis() throws ParseException {
		parse("sin({arm.q1} + 1");
	}

	@Test
	public void refusesUnknownVariable() {
		try {
			parse("{arm.q1} + {arm.q9}");
		} catch (ParseException e) {
			assertTrue(e.getMessage().contains("arm.q9"));
			// The variable built before the error is released again.
			assertTrue(sources.get("arm.q1").registered.isEmpty());
			return;
		}
		// Reached only when parsing did not throw.
		throw new AssertionError("unknown variable accepted");
	}
}
