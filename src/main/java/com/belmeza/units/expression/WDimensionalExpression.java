/*
 * Parses a unit definition into an expression tree and stores the factor from its latest
 * conversion. Parse errors and token errors both surface from the constructor as
 * IllegalArgumentException.
 */
package com.belmeza.units.expression;

import com.belmeza.units.AWUnitSystem;
import com.belmeza.units.expression.parser.ParseException;
import com.belmeza.units.expression.parser.TokenMgrError;
import com.belmeza.units.expression.parser.WDimensionParser;

import java.io.StringReader;

public class WDimensionalExpression {

	private final AWExpression expression;
	/**
	 * Stays 1 until convert runs; each convert call replaces the value instead of multiplying into
	 * it.
	 */
	private double factor = 1;

	public WDimensionalExpression(String definition) {
		WDimensionParser parser = new WDimensionParser(new StringReader(
				definition));
		try {
			this.expression = parser.getExpression();
		} catch (ParseException e) {
			throw new IllegalArgumentException("Parse error: " + e.getMessage());
		} catch (TokenMgrError e) {
			throw new IllegalArgumentException("Token manager error: "
					+ e.getMessage());
		}
	}

	/**
	 * Converting again overwrites the earlier result; for example, an expression made of mm alone
	 * gives 0.001 in SI.
	 */
	public void convert(AWUnitSystem system) {
		this.factor = this.expression.getConversionFactor(system);
	}

	public double getFactor() {
		return factor;
	}

	public WDimensionalExponents getDimensions() {
		return this.expression.getDimensions();
	}
	
	public AWExpression getExpression(){
		return this.expression;
	}
	
	public String toString(){
		return this.expression.getText();
	}

	
}
