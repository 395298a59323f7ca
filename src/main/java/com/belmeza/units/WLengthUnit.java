package com.belmeza.units;

public enum WLengthUnit implements IWConvertible {
	/**
	 * Distance in meters
	 */
	m(1),

	/**
	 * Distance in centimeters
	 */
	cm(.01),

	/**
	 * Distance in millimeters
	 */
	mm(.001),

	/**
	 * Distance in kilometers
	 */
	Km(1000),

	/**
	 * Distance in inches
	 */
	inch(0.0254d),

	/**
	 * Distance in feet
	 */
	feet(0.3048d),

	/**
	 * User defined factor
	 */
	custom(1);

	/**
	 * This field is not final, so custom can change its factor at runtime. Because enum constants
	 * are shared, the change is seen by every user of custom.
	 */
	private double factor;

	private WLengthUnit(double factor) {
		this.factor = factor;
	}

	@Override
	public double getFactor() {
		return factor;
	}
	
	/**
	 * Only custom accepts a new factor; any other constant throws. For example, setFactor(0.5)
	 * makes one custom unit equal half a metre.
	 */
	public void setFactor(double factor){
		if (this == custom){
			this.factor = factor;
		}
		else{
			throw new IllegalArgumentException(
				"Cannot change factor for units different from custom");
		}
	}


}
