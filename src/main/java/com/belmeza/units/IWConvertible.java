package com.belmeza.units;

/**
 * The Interface to be implemented in order to make a class convertible between
 * different units. This interface is implemented for different units such as :
 * {@link WLengthUnit}, {@link WMassUnit}, {@link WTimeUnit} and {@link WAngleUnit}
 */
public interface IWConvertible {
	/**
	 * Gets the factor to convert the unit in the base system unit.
	 * 
	 * @return the factor to convert the unit in the base system unit.
	 */
	public double getFactor();
}
