/*
 * Lists the parameter types that configuration text can name, each tied to the Java class whose
 * JavaBeans property editor parses its values.
 */
package com.belmeza.configurable;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

public enum ParameterType {
    INTEGER("integer", int.class),
    FLOAT("float", float.class),
    BOOLEAN("boolean", boolean.class),
    STRING("string", String.class),
    DOUBLE("double", double.class);

    private final String name;
    private final Class type;

    ParameterType(String name, Class type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Matches the exact, case-sensitive name, such as float, and returns null when no type has
     * that name.
     */
    public static ParameterType findType(String name) {
        ParameterType[] values = values();
        for (ParameterType parameterType : values) {
            if (parameterType.name.equals(name)) {
                return parameterType;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public Class getType() {
        return type;
    }

    /**
     * Returns null when no editor is registered for the class.
     */
    public PropertyEditor getEditor() {
        return PropertyEditorManager.findEditor(type);
    }
}
