package com.belmeza.units;

/**
 * Metre, kilogram, second and radian. Only one instance exists, created lazily by the holder
 * class.
 */
public class SI extends AWUnitSystem {

	/**
	 * Private constructor
	 */
	private SI() {
		super(WLengthUnit.m, WTimeUnit.s, WMassUnit.Kg, WAngleUnit.rad);
	}

	/**
	 * The Singleton instance holder.
	 */
	private static class SIHolder {
		private static SI instance = new SI();
	}

	/**
	 * Get the only instance of the class
	 * 
	 * @return the instance
	 */
	public static SI newInstance() {
		// Despite the name, this always returns the same shared instance.
		return SIHolder.instance;
	}

	@Override
	public WUnitSystemName getName() {
		return WUnitSystemName.SI;
	}

}
