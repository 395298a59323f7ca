/*
 * Module whose behaviour lives in a BeanShell script. The constructor creates the script logic and
 * installs the moduleCommands provider. load exposes the module, its port maps and its parameters
 * to the script and imports the simulation packages before loading the source. init, process and
 * reset delegate to the logic, and sendSignal is how script commands write to output ports.
 */
package com.belmeza.des3d;

import bsh.Interpreter;

import com.belmeza.io.IWDataSource;
import com.belmeza.script.ScriptInterpreter;
import com.belmeza.script.ScriptedLogic;

public class ScriptedModule extends Module {

    ScriptedLogic logic;

    public ScriptedModule(String id) {
        super(id);

        // If construction throws, the error is only printed to standard error and the constructor
        // still returns.
        try {
            ModuleCommandsProvider moduleCommands = new ModuleCommandsProvider(this);
            logic = new ScriptedLogic();
            logic.getScript().installProvider(moduleCommands);
        } catch (Exception e) {
            System.err.println("Error installing module commands");
        }
    }

    public ScriptInterpreter getScript() {
        return logic.getScript();
    }
    
    public Interpreter getInterpreter() {
        return logic.getInterpreter();
    }
    
    /**
     * Sets a script variable of that name, so the script sees the value as a plain variable.
     */
    public void setState(String stateName, Object value) throws Exception {
        logic.getInterpreter().set(stateName, value);
    }
    
    public void load(IWDataSource src) throws Exception {
        Interpreter interpreter = logic.getInterpreter();
        ScriptInterpreter scriptInterpreter = logic.getScript();

        // These variables are set and the packages imported before logic.load, so the script can
        // refer to them while it is being loaded.
        interpreter.set("_module", this);
        interpreter.set("_inPorts", inPortsMap);
        interpreter.set("_outPorts", outPortsMap);
        interpreter.set("_params", parameters);
        
        scriptInterpreter.importPackage("com.belmeza.des3d");
        scriptInterpreter.importPackage("com.belmeza.des3d.util");
        scriptInterpreter.importPackage("com.belmeza.des3d.sensors");

        logic.load(src);
    }

    @Override
    public void init(Experiment experiment) {
        logic.init(experiment);
    }

    @Override
    public void process(double time, Experiment experiment) {
        logic.process(time, experiment);
    }

    @Override
    public void reset() {
        logic.reset();
    }

    public void startScheduling(String scheduleScript, boolean synchronous) {
        logic.startScheduling(scheduleScript, synchronous);
    }

    public void stopScheduling() {
        logic.stopScheduling();
    }

    public void sendSignal(String signalName, Object value) {
        // Only output ports are searched, and an unknown name throws. With the port types shown, a
        // write on an unconnected port is dropped.
        AbstractPort port = this.getOutPort(signalName);
        if (port != null) {
            port.write(value);
        } else {
            throw new IllegalStateException(String.format("Unable to find %s port on module %s", signalName, this.getId()));
        }
    }

}
