package com.belmeza.sics4.header;

import com.belmeza.sics4.comunicator.ComunicationDriver;
import com.belmeza.sics4.exceptions.DuplicatedDeclarationIdException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.instructions.Declaration;
import com.belmeza.sics4.instructions.Instruction;

import java.util.ArrayList;

/**
 * An abstract class used to contain a list of instruction and to give method to
 * manage it. The instances of this class are representitive of programs and
 * tasks. Each instance contains a repository for variables and a list of
 * instructions. There is also a method to return a declaration that is locally
 * reachable (i.e. very easily by the declaration of this instructionContainer
 * or by program that contains this task)
 */
public abstract class InstructionContainer {

	protected int lineNumber;
	protected String originalString;
	protected String id;
	
	protected Repository repository;
	protected ArrayList<Instruction> instructionList;
	protected ComunicationDriver comunicationDriver;
    /**
     * Cursor into the linked instruction chain; it stays null until init runs on a non-empty list,
     * so step does nothing before then.
     */
    public Instruction currentInstruction = null;

    /**
     * Constructor method that creates a new Repository and
     * an ArrayList<Instruction> instructionList
     */
	public InstructionContainer(){
		
		// Every container has its own repository; subclass constructors may replace it.
		repository = new Repository();
		instructionList = new ArrayList<Instruction>();
		comunicationDriver = null;
        currentInstruction = null;
	}
	
	 /**
     * Method that needs to be overridden in the inheriting classes, 
     * in which the instruction is told to look in the repository
     * for the Declaration of the object with that ID 
     * @param declarationName a String that corresponds to the name of the Declaration
     * @return a Declaration corresponding to the name given in input
     */
	public abstract Declaration findDeclaration(String declarationName);

	/**
     * Method that tells the driver to execute the instruction, using the appropriate step method
     * @param driver the ComunicationDriver corresponding to the SICS model in use
     * @return true if the step could be executed, false otherwise
     * @throws ExecuteException if we are trying to made an unsupported action or some problems occured while communicating with the model
     */
	public abstract boolean step(ComunicationDriver driver) throws ExecuteException;

    /**
     * Method that initializes this instructionContainer's current instruction
     * to the first one in the list
     */
	public void init() {
		// On an empty list currentInstruction is left unchanged, not set to null, so a leftover
		// cursor stays in place.
		if (instructionList.size() > 0) {
            currentInstruction = instructionList.get(0);
		}
	}
	
	/**
     * Method that adds a Declaration to the repository of this container
     * @param declaration a Declaration that has to be added
     * @throws DuplicatedDeclarationIdException if we're trying to declare something that was already declared
     */
	public void addDeclaration(Declaration declaration) throws DuplicatedDeclarationIdException{

		try{
			repository.addDeclaration(declaration);
		}
		catch(DuplicatedDeclarationIdException error){
			
			// The repository's message is replaced with one naming this container, and the line
			// and source text of the offending declaration are attached.
			String message = "In the repository of " + this.id + " already exists a declaration named " + declaration.getId();
			throw new DuplicatedDeclarationIdException(declaration.getLineNumber(), declaration.getOriginalString(), message);
			
		}	
	}
 
	/**
     * Method that asks the repository to remove the specified Declaration
     * @param declaration a Declaration that has to be removed
     */
	public void removeDeclaration(Declaration declaration){
		
		repository.removeDeclaration(declaration);
	}
	
	 /**
     * Method that appends an instruction to the list, linking it after the last one
     * @param instruction the Instruction that has to be added
     */

	public void addInstruction(Instruction instruction) {
		
		// For example, with 3 instructions i is 2 and that instruction gets linked to the new one;
		// on an empty list i is -1 and nothing is linked.
		int i = instructionList.size()-1; //we need the index of the last element added, that is the previous size minus one
		if(i > -1){ //if the list wasn't empty, link the last element to the new one

		    Instruction prev = instructionList.get(i);
		    prev.next = instruction;
		}

		instructionList.add(instruction);
		// Clears any old link, so the new instruction always ends the chain even if it was used
		// elsewhere before.
		instruction.next = null;
		instruction.setContainer(this);
	}
	
	/**
     * Accessor method that returns the id
     * @return the String representing the ID
     */
	public String getId(){
		
		return this.id;
	}
	
	/**
     * Accessor method that returns the lineNumber
     * @return the int representing the lineNumber
     */	
	public int getLineNumber(){
		
		return this.lineNumber;
	}
	
	/**
     * Accessor method that returns the originalString
     * @return the String representing the originalString
     */	
	public String getOriginalString(){
		
		return this.originalString;
	}
	
	/**
     * Accessor method that returns the comunicationDriver
     * @return the ComunicationDriver object representing the comunicationDriver
     */	
	public ComunicationDriver getComunicationDriver(){
		
		return this.comunicationDriver;
	}
	
	/**
     * Abstract method that needs to be overridden in the inheriting classes 
     */
	public abstract void abort();
}
