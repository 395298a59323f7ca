package com.belmeza.units.expression;

import com.belmeza.units.WExpressionType;

/**
 * The constructor takes arguments in L, M, T order, while WExpressionType uses M, L, T order; pass
 * arguments positionally with care.
 */
public class WDimensionalExponents{
	
	private double length = 0;
	private double mass = 0;
	private double time = 0;

	public WDimensionalExponents(double L, double M, double T) {
		this.length = L;
		this.mass = M;
		this.time = T;
	}
	

	/**
	 * @return the length
	 */
	public double getLength() {
		return length;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(double length) {
		this.length = length;
	}

	/**
	 * @return the mass
	 */
	public double getMass() {
		return mass;
	}

	/**
	 * @param mass the mass to set
	 */
	public void setMass(double mass) {
		this.mass = mass;
	}

	/**
	 * @return the time
	 */
	public double getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(double time) {
		this.time = time;
	}
	
	/**
	 * Returns null when the exponents match no known WExpressionType. Comparison is exact, so a
	 * fractional exponent from WPow rarely matches.
	 */
	public WExpressionType getType(){
		return WExpressionType.getType(this.mass, this.length, this.time);
	}
	
	/**
	 * Throws NullPointerException if type is null.
	 */
	public boolean isType(WExpressionType type){
		return type.M == this.mass && type.L == this.length && type.T == this.time;
	}


	public String toString(){
		StringBuilder builder = new StringBuilder();
		// Uses a signed format with width 5 and 2 decimals, so an exponent of 1 is printed as
		// "+1.00".
		builder.append("[L]^").append(String.format("%+5.2f", this.length));
		builder.append("\t[M]^").append(String.format("%+5.2f", this.mass));
		builder.append("\t[T]^").append(String.format("%+5.2f", this.time));
		return builder.toString();
	}

}
