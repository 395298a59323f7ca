/*
 * Builds a unit system named CUSTOM from any four units. create starts from an existing system and
 * replaces each of its units only where the matching string is given, so passing null for all four
 * strings keeps every unit of the base. Each string must exactly match an enum constant name, such
 * as "cm" or "deg", because Enum.valueOf is case-sensitive.
 */
package com.belmeza.units;

public class WCustomUnitSystem extends AWUnitSystem {

	public WCustomUnitSystem(WLengthUnit lengthUnit, WTimeUnit timeUnit,
			WMassUnit massUnit, WAngleUnit angleUnit) {
		super(lengthUnit, timeUnit, massUnit, angleUnit);
	}

	@Override
	public WUnitSystemName getName() {
		return WUnitSystemName.CUSTOM;
	}

	/**
	 * base must not be null, because its four fields are read even when no string is given. For
	 * example, base SI with lengthUnitStr "mm" and the other strings null gives mm, s, Kg and rad.
	 * These are the same units as MMKS, but the system is named CUSTOM.
	 */
	public static WCustomUnitSystem create(final AWUnitSystem base,
			String lengthUnitStr, String angleUnitStr, String massUnitStr,
			String timeUnitStr) throws Exception {
		WLengthUnit lengthUnit = resolveLengthUnit(base.lengthUnit, lengthUnitStr);
		WMassUnit massUnit = resolveMassUnit(base.massUnit, massUnitStr);
		WAngleUnit angleUnit = resolveAngleUnit(base.angleUnit, angleUnitStr);
		WTimeUnit timeUnit = resolveTimeUnit(base.timeUnit, timeUnitStr);
		return new WCustomUnitSystem(lengthUnit, timeUnit, massUnit, angleUnit);
	}

	private static WLengthUnit resolveLengthUnit(WLengthUnit base, String value) throws Exception {
		WLengthUnit lengthUnit = base;
		if (value != null) {
			lengthUnit = WLengthUnit.valueOf(value);
			if (lengthUnit == null) {
				throw new Exception("Invalid length unit: " + value);
			}
		}
		return lengthUnit;
	}
	private static WAngleUnit resolveAngleUnit(WAngleUnit base, String value) throws Exception {
		WAngleUnit angleUnit = base;
		if (value != null) {
			angleUnit = WAngleUnit.valueOf(value);
			if (angleUnit == null) {
				throw new Exception("Invalid angle unit: " + value);
			}
		}
		return angleUnit;
	}
	private static WMassUnit resolveMassUnit(WMassUnit base, String value) throws Exception {
		WMassUnit massUnit = base;
		if (value != null) {
			massUnit = WMassUnit.valueOf(value);
			if (massUnit == null) {
				throw new Exception("Invalid structure mass unit: " + value);
			}
		}
		return massUnit;
	}
	private static WTimeUnit resolveTimeUnit(WTimeUnit base, String value) throws Exception {
		WTimeUnit timeUnit = base;
		if (value != null) {
			timeUnit = WTimeUnit.valueOf(value);
			if (timeUnit == null) {
				throw new Exception("Invalid structure time unit: " + value);
			}
		}
		return timeUnit;
	}

}
