/*
 * One-shot command that calls a script procedure by name on the module's BeanShell interpreter
 * during its first step.
 */
package com.belmeza.des3d.commands;

import com.belmeza.animation.AnimationTask;
import com.belmeza.des3d.ScriptedModule;

public class ExecuteProcedure implements AnimationTask {

    private String procedureName;
    private ScriptedModule module;

    public ExecuteProcedure(String procedureName) {
        this.procedureName = procedureName;
    }

    public void configure(ScriptedModule module) {
        this.module = module;
    }

    @Override
    public void init() {
        if (module == null) {
            throw new IllegalStateException("Send signal configured with null module");
        }
    }

    @Override
    public boolean step(double time) {
        try {
            // The name is evaluated as a call with no arguments, such as name(). Evaluation errors
            // are printed to standard error and swallowed, and step returns false either way.
            module.getInterpreter().eval(procedureName+"()");
        } catch (Exception e) {
            System.err.println("Error " + e);
        }
        return false;
    }

    @Override
    public void runEndAction() {
    }

}
