/*
 * Converts between two units of the same enum; cm to mm gives 0.01/0.001 = 10.
 */
package com.belmeza.units;

public class WUnitConverter {

	public static double getConversionFactor(IWConvertible from, IWConvertible to){
		if (from.getClass() != to.getClass()){
			throw new IllegalArgumentException("Invalid conversion required between non homogeneous units");
		}
		return from.getFactor() / to.getFactor();
	}
}
