package com.belmeza.des3d;

/**
 * A named, typed module parameter; subclasses parse the value from its text form.
 */
public abstract class Parameter<T> {

    protected String name;
    protected T value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public T getValue() {
        return value;
    }

    /**
     * Subclasses parse the text into T and store it in value. ParameterTemplate passes its default
     * text through here.
     */
    public abstract void setValue(String newValue);

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
