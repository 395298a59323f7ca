/*
 * Accepts a value when either combined validator accepts it; the right one is asked first, and the
 * left is asked only if the right rejects.
 */
package com.belmeza.configurable.validators;

import com.belmeza.configurable.Parameter;

import java.util.Map;

public class OrValidator extends LogicalValidator {

	public OrValidator(Parameter parameter) {
		super(parameter);
	}

	@Override
	public boolean accept(Object valueToValidate) {
		return validatorRight.accept(valueToValidate) || 
			   validatorLeft.accept(valueToValidate);
	}

	@Override
	public void setParameters(Map<String, String> parameters) {}
}
