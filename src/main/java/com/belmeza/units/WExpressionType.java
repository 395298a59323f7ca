/*
 * Named triples of mass, length and time exponents, with arguments in M, L, T order. getType
 * returns the constant whose three exponents are exactly equal to the arguments, and returns null
 * for any other combination, such as time alone.
 */
package com.belmeza.units;

public enum WExpressionType {

	ADIMENSIONAL(0, 0, 0),
	LENGTH(0, 1, 0),
	SPEED(0, 1, -1),
	ACCELERATION(0, 1, -2),
	FORCE(1, 1, -2);

	public final double M;
	public final double L;
	public final double T;

	private WExpressionType(double M, double L, double T) {
		this.M = M;
		this.L = L;
		this.T = T;
	}

	public static WExpressionType getType(double M, double L, double T) {
		for (WExpressionType type : values()) {
			if (type.M == M && type.L == L && type.T == T) {
				return type;
			}
		}
		return null;
	}

}
