/*
 * Accepts a Comparable value lying between an optional lower and upper bound, each exclusive
 * unless its inclusive flag is set. Bounds and flags come from the setters or from a parameter map
 * whose texts are parsed by the parameter's property editor.
 */
package com.belmeza.configurable.validators;

import com.belmeza.configurable.Parameter;
import com.belmeza.configurable.ParameterValidator;

import java.beans.PropertyEditor;
import java.util.Map;

public class RangeValidator extends ParameterValidator {

	private Comparable min;
	private Comparable max;
	/**
	 * Both flags default to false, so a value equal to a bound is rejected unless that bound is
	 * made inclusive.
	 */
	private boolean minInclusive;
	private boolean maxInclusive;

	public RangeValidator(Parameter parameter) {
		super(parameter);
	}

	public Object getMax() {
		return max;
	}

	public void setMax(Comparable max) {
		this.max = max;
	}

	public boolean isMaxInclusive() {
		return maxInclusive;
	}

	public void setMaxInclusive(boolean maxInclusive) {
		this.maxInclusive = maxInclusive;
	}

	public Object getMin() {
		return min;
	}

	public void setMin(Comparable min) {
		this.min = min;
	}

	public boolean isMinInclusive() {
		return minInclusive;
	}

	public void setMinInclusive(boolean minInclusive) {
		this.minInclusive = minInclusive;
	}

	@Override
	public boolean accept(Object valueToValidate) {

		// Values that are not Comparable, including null, are rejected.
		if (valueToValidate instanceof Comparable) {
			Comparable test = (Comparable) valueToValidate;
			// A bound that is not set does not limit the value.
			int minCompare = min == null ? 1 : test.compareTo(min);
			int maxCompare = max == null ? -1 : test.compareTo(max);

			// Example: with min 1 inclusive and max 10 exclusive, value 1 gives minCompare 0 and
			// passes, while value 10 gives maxCompare 0 and fails.
			return (minCompare > 0 || (minInclusive && minCompare == 0)) && 
				   (maxCompare < 0 || (maxInclusive && maxCompare == 0));
		}
		
		return false;
	}

	@Override
	public void setParameters(Map<String, String> parameters) {

		// Reads the keys min, max, minInclusive and maxInclusive; an absent key leaves the current
		// setting as it was. Bounds are parsed by the parameter's editor, so compareTo in accept
		// sees them as the same type as the tested values.
		PropertyEditor editor = parameter.getEditor();

		String minValue = parameters.get("min");
		if (minValue != null) {
			editor.setAsText(minValue);
			min = (Comparable) editor.getValue();
		}
		
		String maxValue = parameters.get("max");
		if (maxValue != null) {
			editor.setAsText(maxValue);
			max = (Comparable) editor.getValue();
		}
		
		String minInc = parameters.get("minInclusive");
		if (minInc != null) {
			// parseBoolean gives true only for the text true, in any case; any other text sets the
			// flag to false.
			minInclusive = Boolean.parseBoolean(minInc);
		}
		
		String maxInc = parameters.get("maxInclusive");
		if (maxInc != null) {
			maxInclusive = Boolean.parseBoolean(maxInc);
		}
	}
}
