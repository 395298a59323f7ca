/*
 * Runs a logic whose init, process and reset are written in a BeanShell script, and runs queued
 * animation operations alongside it. load evaluates the script and binds its functions as the
 * Logic. startScheduling and stopScheduling open and close a serial block on the shared
 * ScriptInterpreter stack; any task added in between goes into that block, which is then queued as
 * an Operation. Each process call steps every queued Operation before it may call the script
 * logic.
 */
package com.belmeza.script;

import bsh.Interpreter;

import com.belmeza.animation.TaskContainer;
import com.belmeza.io.IWDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Script managed logic class.
 */
public class ScriptedLogic implements Logic {
	
	Interpreter interpreter;
	ScriptInterpreter script;
	
	private List<Operation> operations = new ArrayList<Operation>();
	
	private Operation scheduling;
	private Logic logic;

	public ScriptedLogic(){
		
		try {
			interpreter = new Interpreter();
			script = new ScriptInterpreter(interpreter, Level.SEVERE);
		} catch (Exception e) {
			System.err.println("Error installing module commands");
		}
	}
	
	public ScriptInterpreter getScript() {
		return script;
	}
	
	public Interpreter getInterpreter() {
		return interpreter;
	}
	
	public void setState (String name , Object s) throws Exception {
		interpreter.set(name, s);
	}

	public void load (IWDataSource source) throws Exception {

		// Bound before the script is evaluated, so the script can refer to this object as _logic,
		// for example to call startScheduling.
		interpreter.set("_logic", this);
		script.load(source);

		// BeanShell builds a Logic proxy from the script's global init, process and reset methods;
		// init, process and reset fail until load has run.
		logic = (Logic) interpreter.getInterface(Logic.class);
	}

	/* (non-Javadoc)
	 * @see com.belmeza.script.Logic#init(java.lang.Object)
	 */
	@Override
	public void init(Object object) {
		logic.init(object);
	}

	/* (non-Javadoc)
	 * @see com.belmeza.script.Logic#process(double, java.lang.Object)
	 */
	@Override
	public void process(double delta, Object input) {
		boolean runScript = true;
		for(int i=0; i< operations.size(); ++i){
			Operation op = operations.get(i);
			TaskContainer container = op.getTask();
			boolean run = container.step(delta);
			if(run==false){
				container.runEndAction();
				operations.remove(i);
				// Steps back so that the element shifted into slot i is not skipped on the next
				// pass.
				i--;
			}
			else {
				// Any operation that is still running and locking turns runScript false. With one
				// finished operation and one running locking operation, the first is removed and
				// the script's process is skipped for this tick.
				runScript = runScript&(! op.isLocking());
			}
		}

		if (runScript) logic.process(delta, input);
	}

	/* (non-Javadoc)
	 * @see com.belmeza.script.Logic#reset()
	 */
	@Override
	public void reset() {
		logic.reset();
	}
	
	public void startScheduling(String name, boolean locking){
		if (scheduling == null){
			script.startSerial();
			TaskContainer container = script.getCurrentTask();
			Operation operation = new Operation(name, container);
			operation.setLocking(locking);
			this.scheduling = operation;
		}
		else throw new IllegalStateException("Invalid start scheduling: operation "+scheduling.getName()+" already scheduling");
	}
	
	public void stopScheduling(){
		if(scheduling!= null){
			script.stopSerial();
			// Initialised once, after the block is closed and before process first steps it.
			scheduling.getTask().init();
			operations.add(scheduling);
			scheduling = null;
		}
		else throw new IllegalStateException("Invalid stop scheduling: no operations are currently scheduling");
		
	}

}
