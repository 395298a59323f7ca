/*
 * Parses unit expressions with WDimensionParser and checks the length, mass and time exponents and
 * the conversion factors of the results. It also checks that an expression's printed text parses
 * back to the same text, and that an unknown unit or a dangling operator raises ParseException.
 */
package com.belmeza.units.expression.parser;

import static org.junit.Assert.assertEquals;

import com.belmeza.units.MMKS;
import com.belmeza.units.SI;
import com.belmeza.units.expression.AWExpression;
import com.belmeza.units.expression.WDimensionalExponents;

import java.io.StringReader;

import org.junit.Test;

public class WDimensionParserTest {

	/**
	 * Each call builds a fresh parser over the whole string, so no parser state carries from one
	 * case to the next.
	 */
	private static AWExpression parse(String text) throws ParseException {
		return new WDimensionParser(new StringReader(text)).getExpression();
	}

	private static void assertDims(AWExpression e, double l, double m, double t) {
		WDimensionalExponents d = e.getDimensions();
		assertEquals(l, d.getLength(), 0);
		assertEquals(m, d.getMass(), 0);
		assertEquals(t, d.getTime(), 0);
	}

	@Test
	public void parsesUnitsAndOperators() throws ParseException {
		AWExpression speed = parse("(mm)/(s)");
		assertDims(speed, 1, 0, -1);
		// One millimetre is 0.001 metre and the seconds need no scaling, so the factor to SI is
		// 0.001.
		assertEquals(0.001, speed.getConversionFactor(SI.newInstance()), 1e-12);

		AWExpression area = parse("(cm)^2.0");
		assertDims(area, 2, 0, 0);
		assertEquals(100, area.getConversionFactor(MMKS.newInstance()), 1e-9);

		AWExpression force = parse("kg * m / s^2");
		assertDims(force, 1, 1, -2);
		assertDims(parse("deg"), 0, 0, 0);
		assertEquals(Math.PI / 180, parse("deg").getConversionFactor(SI.newInstance()), 1e-12);
	}

	@Test
	public void readsBackItsText() throws ParseException {
		// Dividing by s^-2 turns the time exponent to +2, which the last assertDims expects.
		AWExpression e = parse("((Kg)*(mm))/((s)^-2.0)");
		String text = e.getText();
		AWExpression again = parse(text);
		assertEquals(text, again.getText());
		assertDims(again, 1, 1, 2);
	}

	@Test(expected = ParseException.class)
	public void refusesUnknownUnit() throws ParseException {
		parse("(mm)/(furlong)");
	}

	@Test(expected = ParseException.class)
	public void refusesMissingOperand() throws ParseException {
		parse("(mm)/");
	}
}
