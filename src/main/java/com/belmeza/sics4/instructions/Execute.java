package com.belmeza.sics4.instructions;

import com.belmeza.sics4.comunicator.ComunicationDriver;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.TaskNotFoundException;
import com.belmeza.sics4.header.Task;

import java.util.ArrayList;

/**
 * Executes the named tasks step by step.
 * 
 * If the tasks were still active from a previous execution, their execution is continued instead of being
 * initialised again.
 */
public class Execute extends Command {

    /**
     * Resolved from taskNames on the first execute call and kept, so later calls step the same
     * tasks.
     */
    private ArrayList<Task> tasks;
    /**
     * True while at least one task reported more work on its last step; it also tells execute
     * whether the tasks must be initialised again.
     */
    private boolean anyTaskActive;

    private ArrayList<String> taskNames;

    public Execute(String lineNumber, String originalString, ArrayList<String> taskNames) {
        super(lineNumber, originalString);
	this.tasks = new ArrayList<Task>();
	this.anyTaskActive = false;
	this.taskNames = new ArrayList<String>();
	// Copies the list so later changes to the caller's list do not affect this command.
	for(int i = 0; i < taskNames.size(); i++) {
	    this.taskNames.add(taskNames.get(i));
	}
    }

    @Override
    public void execute() throws ExecuteException {
	String taskName;
	Task task;
	
	// resolves the task names to tasks
	for (int i = 0; i < this.taskNames.size(); i++) {
	    taskName = this.taskNames.get(i);
	    // see if task exists
	    task = ((Task) this.instrCont).getProgram().findTask(taskName);
	    if(task != null) {
		this.tasks.add(task);
	    } else {
		taskName += " doesn't correspond to a Task name";
		throw new TaskNotFoundException(this.lineNumber, this.originalString, taskName);
	    }
	}
	// Clearing the names makes later calls skip resolution, so the tasks are added only once and
	// not again on each resume.
	this.taskNames.clear();

	// executes the statements
	if(!this.anyTaskActive) {
	    for (Task task2 : this.tasks) {
		task2.init();
	    }
	}
	ComunicationDriver comunicationDriver = this.instrCont.getComunicationDriver();
	boolean readyToGo;
	// Keeps stepping every task in turn until a round in which no task executed any instruction.
	// All tasks are stepped in each round, even after one of them reports no more work.
	do {
	    this.anyTaskActive = false;
	    readyToGo = true;
	    for (int i = 0; i < this.tasks.size(); i++) {
		task = this.tasks.get(i);
		this.anyTaskActive |= task.step(comunicationDriver);
		readyToGo &= (task.getExecutedInstructions() == 0);
	    }

	} while (readyToGo == false);
    }

    @Override
    public boolean executionEnded() {
        // The command ends once no task reports more work, so a container that sees false calls
        // execute again to continue.
        return !this.anyTaskActive;
    }

}
