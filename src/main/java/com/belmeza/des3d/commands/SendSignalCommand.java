/*
 * One-shot command that writes a value, through ScriptedModule.sendSignal, to the bound module's
 * output port of the given name on its first step. init requires that configure was called first.
 */
package com.belmeza.des3d.commands;

import com.belmeza.animation.AnimationTask;
import com.belmeza.des3d.ScriptedModule;

public class SendSignalCommand implements AnimationTask {

    private String signalName;
    private Object value;
    private ScriptedModule module;

    public SendSignalCommand(String signalName, Object value) {
        this.signalName = signalName;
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
        // An unknown port name makes sendSignal throw IllegalStateException, which propagates out
        // of step because it is not caught here.
        module.sendSignal(signalName, value);
        return false;
    }

    @Override
    public void runEndAction() {
    }

};
