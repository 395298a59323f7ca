/*
 * Describes a parametric model: its name, description, ordered parameters, ordered variable
 * expressions, the root configuration object, and an optional data source that supplies named
 * resources. The getters hand out the template's own lists, so changes made through them change
 * the template.
 */
package com.belmeza.configurable;

import com.belmeza.configurable.elements.CfgObject;
import com.belmeza.io.IWDataSource;

import java.util.ArrayList;
import java.util.List;

public class ParametricModelTemplate {
    private String name;
    private String description;
    private List<Parameter> parameters = new ArrayList<Parameter>();
    private List<Expression> variables = new ArrayList<Expression>();
    private CfgObject rootObject = new CfgObject();
    private IWDataSource source;


    public IWDataSource getSource() {
        return source;
    }

    public void setSource(IWDataSource source) {
        this.source = source;
    }

    /**
     * Returns null when no source is set; otherwise it returns the named child, creating it
     * through the source when it does not yet exist.
     */
    public IWDataSource getResource(String name) {
        IWDataSource result = null;
        if (source != null) {
            IWDataSource dataSource = source.createChild(name);
            if (!dataSource.exists()) {
                dataSource = source.create(name);
            }
            result = dataSource;
        }
        return result;
    }

    public CfgObject getRootObject() {
        return rootObject;
    }

    /**
     * Linear search that returns the first parameter whose id equals the given one, or null.
     */
    public Parameter getParameter(String id) {
        for (Parameter parameter : parameters) {
            if (parameter.getId().equals(id)) {
                return parameter;
            }
        }
        return null;
    }

    public void setRootObject(CfgObject rootObject) {
        this.rootObject = rootObject;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public void addParameter(Parameter parameter) {
        this.parameters.add(parameter);
    }

    public List<Expression> getVariables() {
        return variables;
    }

    public void addVariable(Expression expr) {
        variables.add(expr);
    }
}
