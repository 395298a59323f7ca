/*
 * Accepts a value only if it equals one of a list of allowed values. The list is filled one value
 * at a time through addValue, or from a parameter map whose texts are parsed by the parameter's
 * property editor.
 */
package com.belmeza.configurable.validators;

import com.belmeza.configurable.Parameter;
import com.belmeza.configurable.ParameterValidator;

import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Map;

public class OptionsValidator extends ParameterValidator {

	/**
	 * Compared with equals through contains, so allowed values must match the tested value's type.
	 */
	private ArrayList values = new ArrayList();

	public OptionsValidator(Parameter parameter) {
		super(parameter);
	}

	/**
	 * Skips a value already in the list.
	 */
	public void addValue(Object value) {
		if (!values.contains(value)) {
			values.add(value);
		}
	}

	@Override
	public boolean accept(Object valueToValidate) {
		return values.contains(valueToValidate);
	}

	/**
	 * Only the map's values are used and the keys are ignored; each text is parsed by the
	 * parameter's editor, so the stored values are of the parameter's type.
	 */
	@Override
	public void setParameters(Map<String, String> parameters) {
		PropertyEditor editor = parameter.getEditor();
		for (String key : parameters.keySet()) {
			editor.setAsText(parameters.get(key));
			values.add(editor.getValue());
		}
	}
}
