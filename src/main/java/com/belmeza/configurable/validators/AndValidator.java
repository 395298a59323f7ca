/*
 * Accepts a value only when both combined validators accept it; the right one is asked first, and
 * the left is not asked if the right rejects.
 */
package com.belmeza.configurable.validators;

import com.belmeza.configurable.Parameter;

import java.util.Map;

public class AndValidator extends LogicalValidator {

	public AndValidator(Parameter parameter) {
		super(parameter);
	}

	@Override
	public boolean accept(Object valueToValidate) {
		return validatorRight.accept(valueToValidate) && 
			   validatorLeft.accept(valueToValidate);
	}

	@Override
	public void setParameters(Map<String, String> parameters) {}
}
