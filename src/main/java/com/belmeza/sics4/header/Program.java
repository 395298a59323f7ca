package com.belmeza.sics4.header;

import com.belmeza.sics4.comunicator.ComunicationDriver;
import com.belmeza.sics4.exceptions.DuplicatedTaskIdException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.MainException;
import com.belmeza.sics4.instructions.Declaration;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A class that represents a program in the SICS model, it extends the
 * InstructionContainer class. It contains a list of tasks through the use of a
 * HashMap structure that has keys (ID) and values (Tasks). It also contains a
 * Boolean value that checks for abortion of the program. A main task is
 * initially null, a reference to the main task is set up. There are methods to
 * execute and manage the program encapsulation.
 */
public class Program extends InstructionContainer {

	/**
	 * Keyed by task id; addTask refuses duplicates, so each id maps to exactly one task.
	 */
	private HashMap<String, Task> tasks;
	private boolean aborted = false;
	private Task mainTask = null;

	/**
	 * Constructor method for the class, it calls the loadDefaultValues method
	 * to set the DefaultModalParameterLoader.getDefaultValues member through the
	 * input FileInputStream
	 * 
	 * @param x
	 *            a String representing the line number
	 * @param s
	 *            a String representing the original string from the parser
	 * @param name
	 *            the Id as a String
	 * @param input
	 *            the FileInputStream from the .properties file needed for the
	 *            DefaultModalParameterLoader class
	 * @throws ExecuteException
	 *             if the .properties file cannot be read
	 */
	public Program(String x, String s, String name, FileInputStream input) throws ExecuteException {

		// Throws NumberFormatException if x is not an integer, before any field is set.
		lineNumber = Integer.parseInt(x);
		originalString = s;
		id = name;

		this.repository = new Repository(); // creates a new repository every
											// time a program is created
		this.instructionList = new ArrayList<>(); // creates a new
																// instructionList
																// every time a
																// program is
																// created
		this.tasks = new HashMap<String, Task>();

		// Loads into the shared static defaults, so building a second Program adds to and
		// overwrites the values that tasks created afterwards start from.
		DefaultModalParameterLoader.loadDefaultValues(input);
	}

	// methods

	/**
	 * Adds a new task to the program through its corresponding Id, if exists
	 * throw a DuplicatedTaskIdException otherwise add it using the HashMap put
	 * method
	 * 
	 * @param task
	 *            the task object to be added
	 * @throws DuplicatedTaskIdException
	 *             if the task ID already is in the program
	 */
	public void addTask(Task task) throws DuplicatedTaskIdException {

		// The duplicate check comes before the put, so an existing task is never replaced.
		if (this.tasks.containsKey(task.getId())) {
			String message = "This program contains another task called " + task.getId(); // preparing
																									// the
																									// message
			throw new DuplicatedTaskIdException(task.getLineNumber(), task.getOriginalString(), message);

		} else {
			this.tasks.put(task.getId(), task);
			// The back-link must be set here, since Task.findDeclaration and abort dereference
			// program.
			task.setProgram(this);
		}
	}

	/**
	 * Finds and returns a task through its id and the HashMap get method
	 * 
	 * @param taskName
	 *            the task id as a String
	 * @return the matching task with the given id if exists, null otherwise
	 */
	public Task findTask(String taskName) {

		return this.tasks.get(taskName); // gets the matching task with the
											// given id (taskName), and returns it
	}

	/**
	 * Overridden from the super-class abstract class
	 * InstructionContainer It finds and returns a declaration through its id
	 * 
	 * @param declarationName
	 *            the declaration id as a String
	 * @return the matching declaration with the given id
	 */
	@Override
	public Declaration findDeclaration(String declarationName) {

		return this.repository.findDeclaration(declarationName); // searches
																	// into the
																	// repository
					// for a declaration with that ID and returns it
	}

	/**
	 * Overridden from the super-class abstract class
	 * InstructionContainer It executes the program as step: first its own
	 * instructions, then the main task. Returns true if the step could be
	 * executed, false otherwise.
	 * 
	 * @param driver
	 *            the ComunicationDriver corresponding to the SICS model in use
	 * @return true if the step could be executed, false otherwise
	 * @throws ExecuteException
	 *             if the program has no main task or an instruction fails
	 */
	@Override
	public boolean step(ComunicationDriver driver) throws ExecuteException {

		// An aborted program stops stepping until init clears the flag.
		if (this.aborted) {
			return false;
		}

		this.comunicationDriver = driver;

        // Runs program-level instructions one after another in a single call; stops at the first
        // one that has not finished, so it resumes there next step.
        while (currentInstruction != null) {
            currentInstruction.execute();
            if (currentInstruction.executionEnded())
            {
                currentInstruction = currentInstruction.next;
            }
            else
            {
                break;
            }
        }

        // The main task starts only after every program-level instruction has finished.
        if (currentInstruction != null) {
            return true;
        }

		// The main task is looked up and initialised once, lazily; init sets it back to null so
		// the next step reinitialises it.
		if (mainTask == null) {

			if (this.tasks.containsKey(KeyWord.MAIN.getValue())) {
				mainTask = this.findTask(KeyWord.MAIN.getValue());
				mainTask.init();
			}
			else{
                String message = "This program doesn't contain the main task";
				// Raised on every step that reaches this point, since mainTask stays null without
				// a "main" task.
				throw new MainException(0, "", message);
			}
		}

		// Only the main task is stepped here; other tasks in the map are not run by this method.
		return mainTask.step(comunicationDriver);
	}

	/**
	 * Overridden from the super-class abstract class
	 * InstructionContainer Initializes the program by setting the
	 * currentInstruction to the first instruction, the mainTask as null,
	 * and the aborted as false
	 * 
	 */
	@Override
	public void init() {

		// Resets the cursor first, then clears the main task and abort state, so a rerun starts
		// from scratch.
		super.init();
		mainTask = null;
		aborted = false;
		
	}

	/**
	 * Overridden from the super-class abstract class
	 * InstructionContainer Marks the program as aborted
	 * 
	 */
	@Override
	public void abort() {

		this.aborted = true;
	}
}
