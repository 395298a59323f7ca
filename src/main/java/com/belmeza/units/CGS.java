package com.belmeza.units;

/**
 * Centimetre, gram, second and radian. Only one instance exists, created lazily by the holder
 * class.
 */
public class CGS extends AWUnitSystem {

	/**
	 * Private constructor
	 */
	private CGS() {
		super(WLengthUnit.cm, WTimeUnit.s, WMassUnit.g, WAngleUnit.rad);
	}

	/**
	 * The Singleton instance holder.
	 */
	private static class CGSHolder {
		/**
		 * The holder class is loaded only on first access, which makes the initialization lazy and
		 * thread-safe without locking.
		 */
		private static CGS instance = new CGS();
	}

	/**
	 * Get the only instance of the class
	 * 
	 * @return the instance
	 */
	public static CGS newInstance() {
		return CGSHolder.instance;
	}

	@Override
	public WUnitSystemName getName() {
		return WUnitSystemName.CGS;
	}

}
