package com.belmeza.sics4.conditions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.header.InstructionContainer;
import com.belmeza.sics4.instructions.BoolDecl;
import com.belmeza.sics4.instructions.Declaration;

/**
 * This class represents the And operation between two boolean conditions. 
 * <ul>
 * <li>
 * verify:
 * returns true if both conditions are verified, false if not.
 * </li>
 * </ul> 
 */
public class And extends ComposedCondition {
	/**
	 * Second operand; the first, cond1, is inherited from ComposedCondition, so every constructor
	 * must set both before verify is called.
	 */
	private Condition cond2;
	
	/**
	 * Constructor, both Conditions have been created
	 * @param cond1 Condition 1 to be checked 
	 * @param cond2 Condition 2 to be checked 
	 */
	public And(Condition cond1, Condition cond2, InstructionContainer instrCont) {
		// Store the container first so that later lookups and the AtomicCondition built from it
		// resolve names in the same task.
		this.instrCont = instrCont;
		this.cond1 = cond1;
		this.cond2 = cond2;
	}

	/**
	 * Constructor. 
	 * 1 declaration and 1 condition. The objects haven't yet been created
	 * @param declarationName boolDecl 1 to be checked
	 * @param cond2 Condition 2 to be checked
	 * @throws DeclarationNotFoundException
	 * @throws ClassException
	 */
	public And(String declarationName, Condition cond2, InstructionContainer instrCont) throws DeclarationNotFoundException, ClassException {
		this.instrCont = instrCont;
		//search 
		Declaration decl = this.instrCont.findDeclaration(declarationName);
		
		// A name unknown to both the task and the general repository fails here, before any
		// operand is built.
		if (decl == null) {
			String msg = declarationName + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() + " task or in the general repository";
			throw new DeclarationNotFoundException(msg);
		}
		else if (decl instanceof BoolDecl) {
			// The declaration has already been checked as a BoolDecl, and AtomicCondition looks it
			// up again by name.
			this.cond1 = new AtomicCondition(declarationName, instrCont);
			this.cond2 = cond2;
		}
		else {
			// A name that exists but is not a BoolDecl is rejected with ClassException rather than
			// DeclarationNotFoundException.
			String msg = declarationName + " is not a boolean declaration";
			throw new ClassException(msg);
		
		}
	}

	/**
	 * Constructor. 
	 * Two declarations. The objects haven't yet been created
	 * @param declarationName boolDecl 1 to be checked
	 * @param declarationName2 boolDecl 2 to be checked
	 * @throws DeclarationNotFoundException
	 * @throws ClassException
	 */
	public And(String declarationName, String declarationName2, InstructionContainer instrCont) throws DeclarationNotFoundException, ClassException {
		// Both names are resolved in order, so if both are invalid, only the error for the first
		// name is thrown.
		this.instrCont = instrCont;
		
		//search boolDecl1
		Declaration decl = this.instrCont.findDeclaration(declarationName);

		if (decl == null) {
			String msg = declarationName + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() + " task or in the general repository";
			throw new DeclarationNotFoundException(msg);
		}
		else if (decl instanceof BoolDecl) {
			this.cond1 = new AtomicCondition(declarationName, instrCont);
			
			//search boolDecl2
			Declaration decl2 = this.instrCont.findDeclaration(declarationName2);

			// The second name is looked up only after the first has passed, so a bad second name
			// leaves the object unbuilt.
			if (decl2 == null) {
				String msg = declarationName2 + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() + " task or in the general repository";
				throw new DeclarationNotFoundException(msg);
			}
			else if (decl2 instanceof BoolDecl) {
				this.cond2 = new AtomicCondition(declarationName2, instrCont);
			}
			else {
				String msg = declarationName2 + " is not a boolean declaration";
				throw new ClassException(msg);
			
			}		}
		else {
			String msg = declarationName + " is not a boolean declaration";
			throw new ClassException(msg);
		
		}
	}
	
	/**
 	* @return True if conditions are met
 	*/	
	public boolean verify() throws ExecuteException {
		// Short-circuit evaluation: when cond1 is false, cond2.verify() is never run, so its side
		// effects or ExecuteException are skipped.
		return (this.cond1.verify() && this.cond2.verify());
	}
}
