package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ExecuteException;

/**
 * This class represent the a declaration in SICS4 programming language.
 *
 */
public abstract class Declaration extends Instruction implements ComparableInterface
{
	//Attributes
	protected String declarationId; //id of the declaration
	/**
	 * Set once in the constructor; EntityDeclaration compares these by identity to decide whether
	 * two declarations are of the same type.
	 */
	protected DeclarationType declarationType; //type of the declaration
	protected RepositoryType repositoryType; //repository type to where the declaration belongs

	//Methods
	/**
	 * Protected constructor of Declaration class.
	 * This class can't be instantiated.
	 * @param lineNumber number of the line.
	 * @param originalString original representation of the instruction.
	 * @param declarationType declaration type.
	 * @param repositoryType repository type.
	 * @param declarationId id of the declaration.
	 */
	protected Declaration(String lineNumber, String originalString, DeclarationType declarationType, RepositoryType repositoryType, String declarationId)
	{
		super(lineNumber, originalString);

		//Initializes attributes
		this.declarationType = declarationType;
		this.repositoryType = repositoryType;
		this.declarationId = declarationId;
	}

	/**
	 * Method that assigns a new state in this declaration from another declaration.
	 * @param declaration second declaration.
	 * @throws ExecuteException.
	 */
	public abstract void setValue(Declaration declaration) throws ExecuteException;
	/**
	 * Method that assigns a new state in this declaration from another declaration specifying which value.
	 * @param declaration second declaration.
	 * @param valueToAssign joint or orientation's value to assign.
	 * @throws ExecuteException.
	 */
	public abstract void setValue(Declaration declaration, int valueToAssign) throws ExecuteException;
	/**
	 * Method that assigns a state in this declaration from another declaration specifying which value from cuurent declaration as recipient and other as source.
	 * @param valueToAssign joint or orientation's value to assign.
	 * @param declaration second declaration.
	 * @param sourceValue joint or orientation's value from source declaration to assign,.
	 * @throws ExecuteException.
	 */
	public abstract void setValue(int valueToAssign, Declaration declaration, int sourceValue) throws ExecuteException;
	/**
	 * Method that assigns a state in this declaration from another declaration specifying which value.
	 * @param valueToAssign joint or orientation's value to assign.
	 * @param declaration second declaration.
	 * @throws ExecuteException.
	 */
	public abstract void setValue(int valueToAssign, Declaration declaration) throws ExecuteException;

	/**
	 * Method that get the id of the declaration.
	 * @return the id of the declaration.
	 */
	public String getId()
	{
		return declarationId;
	}
	/**
	 * Method that get the repository type of the declaration.
	 * @return the repository type of the declaration.
	 */
	public RepositoryType getRepositoryType()
	{
		return repositoryType;
	}
	/**
	 * Method that get the declaration type of the declaration.
	 * @return the declaration type of the declaration.
	 */
	public DeclarationType getDeclarationType()
	{
		return declarationType;
	}

	/**
	 * Method that indicates if the execution of the instruction has terminated.
	 * @return Whether ({@code true} or {@code false}) the execution of the instruction has terminated.
	 */
	public boolean executionEnded()
	{
		// Declarations finish in a single execute call, so they never report themselves as still
		// running.
		return true;
	}
}
