/*
 * One-shot command that sets a named variable in the bound module's script interpreter on its
 * first step, after init has checked that configure supplied a module.
 */
package com.belmeza.des3d.commands;

import com.belmeza.animation.AnimationTask;
import com.belmeza.des3d.ScriptedModule;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SetStateCommand implements AnimationTask {

    private String stateName;
    private Object value;
    private ScriptedModule module;

    public SetStateCommand(String stateName, Object value) {
        this.stateName = stateName;
        this.value = value;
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
            // Interpreter failures are logged at SEVERE level and swallowed, so step returns false
            // whether or not the variable was set.
            module.setState(stateName, value);
        } catch (Exception ex) {
            Logger.getLogger(SetStateCommand.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    @Override
    public void runEndAction() {
    }

};
