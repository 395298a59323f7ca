/*
 * Command that waits on a script condition. Each step evaluates the condition string in the
 * module's BeanShell interpreter and returns true while the condition is false.
 */
package com.belmeza.des3d.commands;

import bsh.EvalError;

import com.belmeza.animation.AnimationTask;
import com.belmeza.des3d.ScriptedModule;

public class WaitForCommand implements AnimationTask {

    private ScriptedModule module;
    private String condition;

    public WaitForCommand(String condition) {
        this.condition = condition;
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
            // A script error is rethrown unchecked as IllegalStateException. For example, with the
            // condition count > 3, step returns true while count is 2 and returns false once count
            // is 4.
            Boolean ret = (Boolean)module.getInterpreter().eval(condition);
            return !ret;
        } catch (EvalError ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void runEndAction() {
    }
}
