package com.belmeza.sics4.header;

import com.belmeza.sics4.comunicator.ComunicationDriver;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.instructions.Declaration;

/**
 * A class which represents a task in the SICS model, extends the
 * InstructionContainer class. It also contains a repository for the Task to
 * store local variables and a list of modal parameters. The program field
 * points to the invoking program to allow the task to search in its
 * higher level.
 */
public class Task extends InstructionContainer {

	private ModalParameterList modalParameters;
	private Program program;
	private int executedInstructions = 0;
	
	/**
	 * Constructor method for the class which creates a new instance of a task
	 * 
	 * @param x
	 *            the line number
	 * @param s
	 *            the original string
	 * @param name
	 *            the task id
	 */
	public Task(String x, String s, String name) {

		lineNumber = Integer.parseInt(x);
		originalString = s;
		id = name;

		// Keeps its own copy of the defaults, so setModalParValue on one task leaves the other
		// tasks unchanged.
		this.modalParameters = new ModalParameterList(); // creates a new
															// ModalParameterList
															// at the creation
															// of the task

	}

	// methods

	/**
	 * Overridden from the super-class abstract class
	 * InstructionContainer Finds and returns a declaration with that name
	 * looking for it into the Repository, then into the program
	 * 
	 * @param declarationName
	 *            a declaration as a String
	 * @return the matching declaration with the given name
	 */
	@Override
	public Declaration findDeclaration(String declarationName) {

		// The task's own declarations hide program-level ones that have the same id.
		Declaration declaration = this.repository.findDeclaration(declarationName); // searches
																					// into
																					// the
																					// repository
																					// for
																					// a
																					// declaration
																					// with
																					// that
																					// ID

		if (declaration != null) { // in this case the task-level declaration
									// was found so we return it
			return declaration;
		} else { // we have to call findDeclaration() on the Program that
					// contains that task
			return this.program.findDeclaration(declarationName);
		}

	}

	/**
	 * Sets a modal parameter value. It calls setValue
	 * from ModalParameterList
	 * 
	 * @param modalParameter
	 *            the String modalParameter to be set
	 * @param modalParameterValue
	 *            the String corresponding to the modalParameter's value
	 * @throws ValueException
	 *             if value is not a variance of the possible motion types
	 */
	public void setModalParValue(String modalParameter, String modalParameterValue) throws ValueException {

		this.modalParameters.setValue(modalParameter, modalParameterValue);
	}

	/**
	 * Gets a modal parameter value. It calls getValue
	 * from ModalParameterList
	 * 
	 * @param modalParameter
	 *            the String ModalParameter to get
	 * @return the modalParameter String's matching value
	 */
	public String getModalParValue(String modalParameter) {

		return modalParameters.getValue(modalParameter);
	}

	/**
	 * Executes the task as a step. It returns true if the step could be
	 * executed, false otherwise. Overrides the super-class abstract method.
	 * 
	 * @param driver
	 *            the ComunicationDriver corresponding to the SICS model in use
	 * @return true if the step could be executed, false otherwise
	 */
	@Override
	public boolean step(ComunicationDriver driver) throws ExecuteException {
		this.comunicationDriver = driver;
        // The count covers only the current call, so a step that makes no progress reports 0.
        this.executedInstructions = 0;
        // Runs finished instructions back to back and stops at the first one still in progress;
        // true means work remains.
        while (currentInstruction != null) {
            currentInstruction.execute();
            if (currentInstruction.executionEnded())
            {
                executedInstructions++;
                currentInstruction = currentInstruction.next;
            }
            else
            {
                break;
            }
        }

        return (currentInstruction != null);
	}

    /**
     * Returns how many instructions were completed during the last step
     */
    public int getExecutedInstructions()
    {
        return executedInstructions;
    }
	
	/**
	 * Sets the program which is the invoking program, for the task
	 * 
	 * @param program
	 *            a Program object
	 */
	public void setProgram(Program program) {

		this.program = program;
	}
	
	/**
	 * Gets the program to which that task belongs to.
	 *
	 * @return program the Program to which that task belongs to 
	 */
	public Program getProgram(){
		return this.program;		
	}
	
	/**
	 * Overridden from the super-class abstract method Aborts the  containing program.
	 */
	@Override
	public void abort() {
		
		// Aborting any task stops the whole program, and needs the program link set.
		this.program.abort();
	}
}
