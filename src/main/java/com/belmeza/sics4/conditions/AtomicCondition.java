package com.belmeza.sics4.conditions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.header.InstructionContainer;
import com.belmeza.sics4.instructions.BoolDecl;
import com.belmeza.sics4.instructions.Declaration;

/**
 * This class represents when there is only a boolean declaration.
 * <ul>
 * <li>
 * verify: returns the value of the boolDecl.
 * </li>
 * </ul> 
 */
public class AtomicCondition extends SimpleCondition {
	/**
	 * Holds the resolved declaration itself, so verify reads the current value at each call rather
	 * than a copy taken at construction.
	 */
	private  BoolDecl boolDecl;

	/**
	* Constructor 
	* @param declName Name of the declaration that contains the condition
	* @param instrCont Container of the condition
	* @throws DeclarationNotFoundException
	*/
	public AtomicCondition(String declName, InstructionContainer instrCont) throws DeclarationNotFoundException,	ClassException {
		// Needed before the lookup below, which searches this container.
		this.instrCont=instrCont;
		
		//search the declaration
		Declaration decl = this.instrCont.findDeclaration(declName);
		
		/*Check the declaration is not null*/
		if (decl == null) {
			String msg = declName
					+ " doesn't correspond to a declaration in the repository of "
					+ this.instrCont.getId()
					+ " task or in the general repository";
			throw new DeclarationNotFoundException(msg);
		}

		/*Check the identifier correspond to a boolean type*/
		if (decl instanceof BoolDecl) {
			// The cast is guarded by the instanceof check just above it.
			this.boolDecl =(BoolDecl) decl;
		} else {
			String msg = decl.getId()
					+ " doesn't correspond to a boolean declaration";
			throw new ClassException(msg);
		}
	}

	/**
	* @return the value of the boolean declaration
	*/	
	public boolean verify() {
		// Reads the value at call time, so the result follows later assignments to the
		// declaration.
		return (this.boolDecl.getValue() );
	}
}
