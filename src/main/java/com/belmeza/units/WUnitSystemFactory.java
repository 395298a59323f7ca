/*
 * Maps a system name to its shared instance; CUSTOM yields null, and a null name throws
 * NullPointerException.
 */
package com.belmeza.units;

public class WUnitSystemFactory {

	public static AWUnitSystem getUnitSystem(final WUnitSystemName typeName) {
		switch (typeName) {
		case SI: {
			return SI.newInstance();
		}
		case MMKS: {
			return MMKS.newInstance();
		}
		case US: {
			return US.newInstance();
		}
		case CGS: {
			return CGS.newInstance();
		}
		default:
			return null;
		}
	}

}
