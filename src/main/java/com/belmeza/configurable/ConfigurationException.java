/*
 * Checked error raised when configuration or script evaluation fails; it extends Throwable
 * directly, so catch blocks for Exception do not catch it.
 */
package com.belmeza.configurable;

public class ConfigurationException extends Throwable {

    public ConfigurationException() {
    }

    public ConfigurationException(Throwable throwable) {
        super(throwable);
    }

    public ConfigurationException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public ConfigurationException(String s) {
        super(s);
    }
}
