package com.belmeza.des3d.xml;

import com.belmeza.des3d.Parameter;
import com.belmeza.des3d.parameters.BooleanParam;
import com.belmeza.des3d.parameters.DoubleParam;
import com.belmeza.des3d.parameters.IntParam;
import com.belmeza.des3d.parameters.StringParam;

/**
 * Describes one parameter of a module type (name, type name as in module.xml and default text);
 * each module instance gets its own parameter built from it.
 */
public class ParameterTemplate {

    private String name;
    private String type;
    private String defaultValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * The type names are those of the ports: boolean, double, int, string. The default value, when
     * given, is parsed by the new parameter.
     */
    public Parameter createParameter() {
        // Type names are matched exactly and are case-sensitive. A null or unknown type throws,
        // naming the parameter, before any parameter is built.
        Parameter p;
        if ("boolean".equals(type)) {
            p = new BooleanParam();
        } else if ("double".equals(type)) {
            p = new DoubleParam();
        } else if ("int".equals(type)) {
            p = new IntParam();
        } else if ("string".equals(type)) {
            p = new StringParam();
        } else {
            throw new IllegalStateException("Unknown type " + type + " of parameter " + name);
        }
        p.setName(name);
        // Without a default, value stays whatever the new parameter's constructor left in it.
        if (defaultValue != null) {
            p.setValue(defaultValue);
        }
        return p;
    }
}
