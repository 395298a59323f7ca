package com.belmeza.configurable;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.ArrayList;
import java.util.List;

/**
 * A model template parameter: id, type, default value, prompt and display flags, and the
 * validators a value must pass.
 */
public class Parameter {

    private String id;
    private ParameterType type;
    private Object defaultValue;
    private String prompt;
    /**
     * A parameter is editable and visible unless set otherwise.
     */
    private boolean editable = true;
    private boolean visible = true;
    private List<ParameterValidator> validators = new ArrayList<ParameterValidator>();

    public Parameter(ParameterType type) {
        this.type = type;
    }

    /**
     * The value is autoboxed, so getDefaultValue returns a Double.
     */
    public Parameter(String id, double defaultValue) {
        this(ParameterType.DOUBLE);
        this.id = id;
        this.defaultValue = defaultValue;
    }

    /**
     * The type is taken from the value's class; values of no parameter type (e.g. vectors) leave
     * it null.
     */
    public Parameter(String id, Object defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
        // A null default leaves the type null, and getEditor then returns null as well.
        this.type = defaultValue != null ? typeOf(defaultValue.getClass()) : null;
    }

    /**
     * Returns the first type in enum order whose class matches. Boxed classes match primitive
     * types, e.g. Double.class matches a type declared with double.class.
     */
    private static ParameterType typeOf(Class valueClass) {
        for (ParameterType t : ParameterType.values()) {
            Class c = t.getType();
            if (c.equals(valueClass) || boxed(c).equals(valueClass)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Maps only int, float, double and boolean. Other primitive types stay unboxed and never equal
     * a value's class.
     */
    private static Class boxed(Class c) {
        if (c == int.class) return Integer.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == boolean.class) return Boolean.class;
        return c;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ParameterType getType() {
        return type;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addValidator(ParameterValidator validator) {
        validators.add(validator);
    }

    /**
     * The type's editor, or, without a type, the editor registered for the default value's class;
     * null when there is none.
     */
    public PropertyEditor getEditor() {
        if (type != null) {
            return type.getEditor();
        }
        return defaultValue != null ? PropertyEditorManager.findEditor(defaultValue.getClass()) : null;
    }

    /**
     * A value is valid when every validator accepts it; without validators any value is.
     */
    public boolean validate(Object value) {
        // Stops at the first validator that rejects the value, so later validators are not called.
        for (ParameterValidator validator : validators) {
            if (!validator.accept(value)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null when no id was given.
        return id;
    }
}
