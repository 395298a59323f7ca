/*
 * Holds a named value that is either fixed or computed by a script, evaluated against a
 * ScriptEnvironment and stored there under its id.
 */
package com.belmeza.configurable;

public class Expression<R> {
    private String id;
    private R defaultValue;
    private String expression;

    public Expression(R defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Expression(String id, R defaultValue) {
        this(defaultValue);
        this.id = id;
    }

    public Expression(String id, R defaultValue, String expression) {
        this.id = id;
        this.defaultValue = defaultValue;
        this.expression = expression;
    }

    public R getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(R defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the evaluated result under id so later expressions can read it; a failure to store it
     * is wrapped as ConfigurationException.
     */
    public void updateSpace(ScriptEnvironment env) throws ConfigurationException {
        R result = evaluate(env);
        try {
            env.set(id, result);
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }

    /**
     * Uses the default value when there is no expression text; otherwise it runs the script and
     * turns a null result or any script error into ConfigurationException.
     */
    public R evaluate(ScriptEnvironment env) throws ConfigurationException {
        if (expression == null || expression.isEmpty()) {
            return defaultValue;
        }
        try {
            Object o = env.eval(expression);
            if (o == null) {
                throw new IllegalStateException("Expression " + expression + " evaluates " +
                        " to null value");
            }
            // The cast is unchecked, so a result of another type is not caught here and fails only
            // where the caller uses it as R.
            return (R) o;
        } catch (Exception e) {
            throw new ConfigurationException(e);
        }
    }
}
