package com.belmeza.sics4.conditions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.header.InstructionContainer;
import com.belmeza.sics4.instructions.BoolDecl;
import com.belmeza.sics4.instructions.Declaration;

/**
 * This class is the implementation of a condition of type "not".<br>
 */

public class Not extends ComposedCondition{

    /**
     * Constructor used if the <code>Condition</code> that has to be verified is passed to this constructor
     *   
     * @param cond1 The condition object.
     * @param instrCont The <code>InstructionContainer</code> of the declaration.
     * 
     */
    public Not(Condition cond1, InstructionContainer instrCont){
    	// The lookups and error messages of composed conditions go through instrCont, so it is set
    	// along with the operand.
    	super.instrCont= instrCont;
    	super.cond1 = cond1;
    }
    
    /**
     * Constructor used if the name of the <code>Declaration</code> is passed to it.
     *
     * @param declarationName The identifier of the declaration.
     * @param instrCont The <code>InstructionContainer</code> of the declaration.
     * 
     * @throws DeclarationNotFoundException
     * @throws ClassException The condition is not of type <code>BoolDecl</code>. 
     */
    public Not(String declarationName, InstructionContainer instrCont) throws DeclarationNotFoundException, ClassException{
        // Set first: the declaration lookup below and the error message both read super.instrCont.
        super.instrCont= instrCont;
        
        // Look for the declaration to see if it exist.
        Declaration declaration = super.instrCont.findDeclaration(declarationName);
        // A name found in neither the task repository nor the general one fails here, before any
        // condition is built.
        if (declaration==null)
        {
            String message=declarationName+" doesn't correspond to a declaration in the repository of "+
                    super.instrCont.getId()+" task or in the general repository";
            throw new DeclarationNotFoundException(message);
        }
        
        // The first declaration must be a BoolDecl
        if (declaration instanceof BoolDecl)
        {
            // Only a BoolDecl becomes the operand. The AtomicCondition looks the name up again, so
            // cond1 is never set for a missing or non-boolean name.
            super.cond1=new AtomicCondition(declarationName, instrCont);
        }
        else
        {
            String message=declarationName+" is not a boolean declaration";
            throw new ClassException(message);
        }    
    }
    
	/**
	 * Verifies the boolean value of the condition. This is done by calling the <code>verify</code> function of the
	 * first condition <code>cond1</code> that is a member of the <code>ComposedCondition</code> class. <br>
	 * The boolean value of this function is the opposite of the condition.
	 *  
	 */
	public boolean verify() throws ExecuteException {
	    // The operand is evaluated on every call, so the result follows the current value of the
	    // declaration.
	    return !cond1.verify();
	}

}
