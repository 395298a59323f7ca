/*
 * Holds one set of parameter values for a parametric model template and computes a 3D model from
 * them. The constructor gives every template parameter its default, and the setParameter methods
 * replace single values after validation. calculate3DModel copies the values into a script
 * environment supplied by the subclass, evaluates the template's variables and has the root object
 * fill the result.
 */
package com.belmeza.configurable;

import com.belmeza.core.AWRS;
import com.belmeza.io.IWDataSource;

import java.beans.PropertyEditor;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ParametricModelInstance {
    protected String id;
    protected ParametricModelTemplate referenceModel;
    /**
     * Keyed by the template's Parameter objects, not by their ids; the constructor adds one entry
     * for each template parameter.
     */
    protected Map<Parameter, Object> paramValues = new HashMap<Parameter, Object>();

    public ParametricModelInstance(ParametricModelTemplate referenceModel) {
        this.referenceModel = referenceModel;
        List<Parameter> parameters = referenceModel.getParameters();
        for (Parameter parameter : parameters) {
            paramValues.put(parameter, parameter.getDefaultValue());
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<Parameter, Object> getParamValues() {
        return paramValues;
    }

    public ParametricModelTemplate getTemplate() {
        return referenceModel;
    }

    /**
     * Stops at the first value its parameter rejects; an instance with no parameters counts as
     * valid.
     */
    public boolean validate() {
        Collection<Parameter> parameters = paramValues.keySet();
        for (Parameter param : parameters) {
            Object value = paramValues.get(param);
            if (!param.validate(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * An unknown name or a rejected value throws IllegalArgumentException and leaves the stored
     * value unchanged.
     */
    public void setParameter(String key, Object value) {
        Parameter parameter = referenceModel.getParameter(key);
        if (parameter == null) {
            throw new IllegalArgumentException("Invalid parameter name");
        }
        if (parameter.validate(value)) {
            paramValues.put(parameter, value);
        } else {
            throw new IllegalArgumentException("Invalid parameter value according to validators");
        }
    }

    /**
     * Converts the text through the property editor of the parameter's type, so the validators see
     * the converted object rather than the string; failures leave the stored value unchanged.
     */
    public void setParameter(String key, String value) {
        Parameter parameter = referenceModel.getParameter(key);
        if (parameter == null) {
            throw new IllegalArgumentException("Invalid parameter name");
        }
        PropertyEditor editor = parameter.getType().getEditor();
        editor.setAsText(value);
        Object editorValue = editor.getValue();
        if (parameter.validate(editorValue)) {
            paramValues.put(parameter, editorValue);
        } else {
            throw new IllegalArgumentException("Invalid parameter value according to validators");
        }
    }


    /**
     * Parameters are bound first, then variables are evaluated in template order, so a variable
     * may refer to parameters and to earlier variables. Each variable's result is stored in the
     * environment under its id.
     */
    public AWRS calculate3DModel(String resourceId) throws ConfigurationException {
        AWRS resultRs = new AWRS(resourceId);
        ScriptEnvironment env = getScriptEnvironment();
        // HashMap iteration has no fixed order, which does no harm here because binding only
        // stores values.
        for (Parameter param : paramValues.keySet()) {
            try {
                env.set(param.getId(), paramValues.get(param));
            } catch (Exception e) {
                throw new ConfigurationException(e);
            }
        }
        List<Expression> variables = referenceModel.getVariables();
        for (Expression expression : variables) {
            expression.updateSpace(env);
        }

        // The root object gets this instance and the new resource set only after every parameter
        // and variable has been stored.
        referenceModel.getRootObject().getObject(this, resultRs);
        return resultRs;
    }

    public abstract IWDataSource getResource(String resourceId);

    public abstract ScriptEnvironment getScriptEnvironment();
}
