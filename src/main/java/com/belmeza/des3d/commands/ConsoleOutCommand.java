/*
 * One-shot script command that prints its message to standard output, prefixed with MESSAGE:, on
 * its first step. init only checks that configure bound a module, and step always returns false.
 */
package com.belmeza.des3d.commands;

import com.belmeza.animation.AnimationTask;
import com.belmeza.des3d.ScriptedModule;

public class ConsoleOutCommand implements AnimationTask {

    private String message;
    private ScriptedModule module;

    public ConsoleOutCommand(String message) {
        this.message = message;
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
        System.out.println("MESSAGE: "+message);
        return false;
    }

    @Override
    public void runEndAction() {
    }

};
