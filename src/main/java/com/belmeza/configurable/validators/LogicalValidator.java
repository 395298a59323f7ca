/*
 * Holds the two validators that the And and Or validators combine, with configuration parameters
 * ignored because the result depends only on those two.
 */
package com.belmeza.configurable.validators;

import com.belmeza.configurable.Parameter;
import com.belmeza.configurable.ParameterValidator;

import java.util.Map;

public abstract class LogicalValidator extends ParameterValidator {

	/**
	 * Both must be set through the setters before a subclass's accept runs, since accept calls
	 * them without a null check.
	 */
	protected ParameterValidator validatorRight;
	protected ParameterValidator validatorLeft;

	public LogicalValidator(Parameter parameter) {
		super(parameter);
	}

	public ParameterValidator getValidatorLeft() {
		return validatorLeft;
	}

	public void setValidatorLeft(ParameterValidator validatorLeft) {
		this.validatorLeft = validatorLeft;
	}

	public ParameterValidator getValidatorRight() {
		return validatorRight;
	}

	public void setValidatorRight(ParameterValidator validatorRight) {
		this.validatorRight = validatorRight;
	}

	@Override
	public void setParameters(Map<String, String> parameters) {}
	
}
