package com.belmeza.units;

/**
 * Base class for unit system definitions
 * 
 *
 */
public abstract class AWUnitSystem {

	/**
	 * The length unit : mm/m/cm/inch
	 */
	final public WLengthUnit lengthUnit;

	/**
	 * The time unit : s/min
	 */
	final public WTimeUnit timeUnit;

	/**
	 * The mass unit : Kg/g/pound
	 */
	final public WMassUnit massUnit;

	/**
	 * The angle unit : rad/deg
	 */
	final public WAngleUnit angleUnit;

	/**
	 * Each unit's factor is relative to the base units metre, kilogram, second and radian, so a
	 * system is fully described by these four choices.
	 */
	protected AWUnitSystem(WLengthUnit lengthUnit, WTimeUnit timeUnit,
			WMassUnit massUnit, WAngleUnit angleUnit) {
		this.lengthUnit = lengthUnit;
		this.timeUnit = timeUnit;
		this.massUnit = massUnit;
		this.angleUnit = angleUnit;
	}

	/**
	 * Get the name of the unit system.
	 * 
	 * @return the name of the unit system.
	 */
	public abstract WUnitSystemName getName();

}
