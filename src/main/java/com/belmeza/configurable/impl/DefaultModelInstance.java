/*
 * Model instance that pairs a template with a script environment supplied by the caller, rather
 * than creating its own.
 */
package com.belmeza.configurable.impl;

import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.ParametricModelTemplate;
import com.belmeza.configurable.ScriptEnvironment;
import com.belmeza.io.IWDataSource;

public class DefaultModelInstance extends ParametricModelInstance {
    
    private ScriptEnvironment environment;

    public DefaultModelInstance(ParametricModelTemplate model,
            ScriptEnvironment environment) {
        super(model);
        this.environment = environment;
    }

    /**
     * Resources are resolved by the template, so every instance of one template sees the same
     * files.
     */
    @Override
    public IWDataSource getResource(String name) {
        return referenceModel.getResource(name);
    }

    @Override
    public ScriptEnvironment getScriptEnvironment() {
        return environment;
    }
}
