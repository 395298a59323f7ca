package com.belmeza.units;

/**
 * Unit systems supported by the {@link AWUnitSystem} Class
 * 
 *
 */
public enum WUnitSystemName {
	/**
	 * International Unit system : meter, kilogram and seconds
	 */
	SI,

	/**
	 * Centimeter - gram - second System
	 */
	CGS,

	/**
	 * US Unit System: inches, lbm and second
	 */
	US,

	/**
	 * Mixed Unit System: millimeters, kilogram and seconds
	 */
	MMKS,
	/**
	 * Custom user defined unit system
	 */
	CUSTOM;
}
