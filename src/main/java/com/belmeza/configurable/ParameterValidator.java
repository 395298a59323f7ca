/*
 * Base for value checks on one parameter: subclasses take settings as strings in setParameters and
 * test values in accept.
 */
package com.belmeza.configurable;

import java.util.Map;

public abstract class ParameterValidator {
    protected Parameter parameter;

    public ParameterValidator(Parameter parameter) {
        this.parameter = parameter;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public abstract void setParameters(Map<String, String> parameters);

    public abstract boolean accept(Object value);
}
