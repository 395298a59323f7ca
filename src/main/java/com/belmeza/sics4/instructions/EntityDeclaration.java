package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;

/**
 * This class represent the a entity declaration in SICS4 programming language.
 *
 */
public abstract class EntityDeclaration extends Declaration
{
	//Attributes

	protected String completeId; //complete id used by the interface to the robot.
	/**
	 * When non-null, execute copies the complete id from the named declaration instead of keeping
	 * its own.
	 */
	protected String declString; //declaration from where the value of this entity will be taken.

	//Methods
	/**
	 * Protected constructor of EntityDeclaration class.
	 * This class can't be instantiated.
	 * @param lineNumber number of the line.
	 * @param originalString original representation of the instruction.
	 * @param declarationType declaration type.
	 * @param repositoryType repository type.
	 * @param declarationId id of the declaration.
	 */
	protected EntityDeclaration(String lineNumber, String originalString, DeclarationType declarationType, RepositoryType repositoryType, String declarationId)
	{
		super(lineNumber, originalString, declarationType, repositoryType, declarationId);
	}

	/**
	 * Method that executes the declaration.
	 * @throws ExecuteException
	 */
	public void execute() throws ExecuteException
	{
		// A declaration with a null declString keeps whatever completeId it already holds.
		if (declString!=null) //value is taken from another declaration
		{
			Declaration declaration = this.instrCont.findDeclaration(declString); //find the corresponding declaration
			//has the same structure used in assignment command
			if (declaration == null)
			{ //declaration doesn't exist
				String message = declString + " doesn't correspond to a declaration in the repository of " +
						this.instrCont.getId() + " task or in the general repository";
				throw new DeclarationNotFoundException(this.lineNumber,this.originalString,message);
			}

			// Types are compared by enum identity, so the source must be exactly the same
			// declaration type, not merely another entity; the cast that follows relies on this.
			if (declaration.getDeclarationType() == getDeclarationType())
			{ //declaration found exists and is the same type that this object so assignment completed
				completeId = ((EntityDeclaration) declaration).getValue();
			}
			else
			{
				throw new ClassException(declaration.getId() + " is not a machine declaration.");
			}
		}
		//temporary declarations are not added to the repository
		if(!this.declarationId.equals("temporary")){
			this.instrCont.addDeclaration(this);
		}
	}

	/**
	 * Method that get the completeId of this declaration.
	 * @return completeId of this declaration.
	 */
	public String getValue()
	{
		return completeId;
	}

	/**
	 * Method that assigns a new state in this declaration from another declaration.
	 * @param declaration second declaration.
	 * @throws ExecuteException.
	 */
	public void setValue(Declaration declaration) throws ExecuteException
	{
		// Only the complete id is copied; both declarations then refer to the same robot-side
		// name.
		if (declaration.getDeclarationType() == this.getDeclarationType())
		{ //declaration found exists and is of the same type of this object
			completeId = ((EntityDeclaration) declaration).getValue();
		}
		else
		{
			String message = declaration.getId() + " is not a joint declaration like " + declarationId;
			throw new UncomparableException(message);
		}
	}
	/**
	 * Entities hold no indexed values, so every indexed form of setValue throws.
	 */
	public void setValue(Declaration declaration, int valueToAssign) throws ExecuteException
	{
		throw new ClassException(declaration.getId() + " is not a declaration with joint values.");
	}
	public void setValue(int valueToAssign, Declaration declaration, int sourceValue) throws ExecuteException
	{
		throw new ExecuteException(this.declarationId + " is not an indexable declaration.");
	}
	public void setValue(int valueToAssign, Declaration declaration) throws ExecuteException
	{
		throw new ExecuteException(this.declarationId + " is not an indexable declaration.");
	}

	/**
	 * Method that compares two declarations with EQUAL operator.
	 * @param declaration second declaration.
	 * @return Whether ({@code true} or {@code false}) the two declarations are equal.
	 * @throws UncomparableException.
	 * @throws ValueException.
	 */
	public boolean compareEqual(Declaration declaration) throws UncomparableException, ValueException
	{
		if (declaration.getDeclarationType() == this.getDeclarationType())
		{ //declaration found exists and is of the same type of this object
			// Equality is by complete id text; a null completeId here throws NullPointerException
			// instead of returning false.
			if (completeId.equals(((EntityDeclaration) declaration).getValue()))
			{ //they both take the same value
				return true;
			}
			else
			{ //they don't take the same value
				return false;
			}
		}
		else
		{ //declaration found exists but it isn't of the same type of this object
			String message = declaration.getId() + " is not a machine declaration like " + declarationId;
			throw new UncomparableException(message);
		}
	}

	/**
	 * Method that compares two declarations with GREATER THAN operator.
	 * @param declaration second declaration.
	 * @return Whether ({@code true} or {@code false}) the declaration is greater than the second.
	 * @throws UncomparableException.
	 */
	public boolean compareGreaterThan(Declaration declaration) throws UncomparableException
	{
		// Entities have no ordering; only equality is supported.
		throw new UncomparableException("The GRETER THAN operator is not available for a "+this.getDeclarationType());
	}

	/**
	 * Method that compares two declarations with LESS THAN operator.
	 * @param declaration second declaration.
	 * @return Whether ({@code true} or {@code false}) the declaration is less than the second.
	 * @throws UncomparableException.
	 */
	public boolean compareLessThan(Declaration declaration) throws UncomparableException
	{
		throw new UncomparableException("The LESS THAN operator is not available for a "+this.getDeclarationType());
	}
}
