/*
 * Variable store and script evaluator that expressions read from and write to.
 */
package com.belmeza.configurable;

public interface ScriptEnvironment {
    void set(String id, Object value) throws Exception;

    Object get(String id) throws Exception;

    Object eval(String str) throws Exception;
}
