/*
 * Callback that ConfigContext.updateModel invokes after each rebuild attempt.
 */
package com.belmeza.configurable.runner;

public interface ContextListener {

    void contextChanged();
}
