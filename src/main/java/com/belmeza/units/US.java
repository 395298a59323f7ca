package com.belmeza.units;

/**
 * Inch, pound, second and radian. Only one instance exists, created lazily by the holder class.
 */
public class US extends AWUnitSystem {

	/**
	 * Private constructor
	 */
	private US() {
		super(WLengthUnit.inch, WTimeUnit.s, WMassUnit.pound, WAngleUnit.rad);
	}

	/**
	 * The Singleton instance holder.
	 */
	private static class USHolder {
		private static US instance = new US();
	}

	/**
	 * Get the only instance of the class
	 * 
	 * @return the instance
	 */
	public static US newInstance() {
		// Despite the name, this always returns the same shared instance.
		return USHolder.instance;
	}

	@Override
	public WUnitSystemName getName() {
		return WUnitSystemName.US;
	}

}
