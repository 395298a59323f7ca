/*
 * Exposes script commands bound to one ScriptedModule. configure publishes this object to the
 * interpreter as a variable named moduleCommands. Each command method builds the matching command
 * task, binds it to the module and queues it on the interpreter instead of running it at once.
 */
package com.belmeza.des3d;

import com.belmeza.des3d.commands.ConsoleOutCommand;
import com.belmeza.des3d.commands.ExecuteProcedure;
import com.belmeza.des3d.commands.SendSignalCommand;
import com.belmeza.des3d.commands.SetStateCommand;
import com.belmeza.des3d.commands.WaitForCommand;
import com.belmeza.script.CommandsProvider;
import com.belmeza.script.ScriptInterpreter;

public class ModuleCommandsProvider extends CommandsProvider {
    
    protected ScriptedModule module;
    
    public ModuleCommandsProvider(ScriptedModule module) {
        this.module = module;
    }

    @Override
    protected void configure(ScriptInterpreter scriptInterpreter) throws Exception {
        scriptInterpreter.setVariable(getName(), this);
    }

    @Override
    public String getName() {
        return "moduleCommands";
    }

    /**
     * Each method follows the same order: construct the task, configure it with the module so that
     * the task's init check passes, then add it to the inherited interpreter. Arguments are stored
     * as given and used only when the task steps.
     */
    public void sendSignal(String signalName, Object value) {
        SendSignalCommand command = new SendSignalCommand(signalName, value);
        command.configure(module);
        this.interpreter.addTask(command);
    }
    
    public void setState(String stateName, Object value) {
        SetStateCommand command = new SetStateCommand(stateName, value);
        command.configure(module);
        this.interpreter.addTask(command);
    }
    
    public void consoleOut(String message) {
        ConsoleOutCommand command = new ConsoleOutCommand(message);
        command.configure(module);
        this.interpreter.addTask(command);
    }
    
    public void waitFor(String condition) {
        WaitForCommand command = new WaitForCommand(condition);
        command.configure(module);
        this.interpreter.addTask(command);
    }
    
    public void executeProcedure(String procedureName) {
        ExecuteProcedure command = new ExecuteProcedure(procedureName);
        command.configure(module);
        this.interpreter.addTask(command);
    }
}
