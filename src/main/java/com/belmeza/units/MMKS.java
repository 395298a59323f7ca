package com.belmeza.units;

/**
 * Millimetre, kilogram, second and radian. Only one instance exists, created lazily by the holder
 * class.
 */
public class MMKS extends AWUnitSystem {

	/**
	 * Private constructor
	 */
	private MMKS() {
		super(WLengthUnit.mm, WTimeUnit.s, WMassUnit.Kg, WAngleUnit.rad);
	}

	/**
	 * The Singleton instance holder.
	 */
	private static class MMKSHolder {
		private static MMKS instance = new MMKS();
	}

	/**
	 * Get the only instance of the class
	 * 
	 * @return the instance
	 */
	public static MMKS newInstance() {
		// Despite the name, this always returns the same shared instance.
		return MMKSHolder.instance;
	}

	@Override
	public WUnitSystemName getName() {
		return WUnitSystemName.MMKS;
	}

}
