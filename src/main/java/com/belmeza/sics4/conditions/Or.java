package com.belmeza.sics4.conditions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.header.InstructionContainer;
import com.belmeza.sics4.instructions.BoolDecl;
import com.belmeza.sics4.instructions.Declaration;

/**
 * This class is the implementation of a condition of type "or".<br>
 */
public class Or extends ComposedCondition{

    /**
     * Second condition added to the composedCondition.
     */
    private Condition secondCondition;

    /**
     * Constructor used when the <code>Condition</code>s to be verified are passed to it.
     * 
     * @param cond1 The first condition.
     * @param secondCondition The second condition.
     * @param instrCont The <code>InstructionContainer</code> of the declaration.
     * 
     */
    public Or(Condition cond1, Condition secondCondition, InstructionContainer instrCont){
        // Both operands are stored as given, without any lookup or type check.
        super.instrCont= instrCont;
        
        // First condition
        super.cond1=cond1;
        // Second condition.
        this.secondCondition=secondCondition;
    }
    
    /**
     * Constructor used if the name of the <code>Declaration</code> and the <code>Condition</code> are passed to it.
     * 
     * @param declarationName The identifier of the <code>BoolDecl</code> declaration.
     * @param secondCondition The second condition.
     * @param instrCont The <code>InstructionContainer</code> of the declaration.
     * 
     * @throws DeclarationNotFoundException
     * @throws ClassException The condition is not of type <code>BoolDecl</code>. 
     */
    public Or(String declarationName, Condition secondCondition, InstructionContainer instrCont) 
            throws DeclarationNotFoundException, ClassException{
        // Set first: the lookup below and the error message both read super.instrCont.
        super.instrCont= instrCont;
		
        // Look for the declaration to see if it exist.
        Declaration declaration = super.instrCont.findDeclaration(declarationName);
        // A missing name fails before either operand is stored.
        if (declaration==null){
            String message=declarationName+" doesn't correspond to a declaration in the repository of "+
                    super.instrCont.getId()+" task or in the general repository";
            throw new DeclarationNotFoundException(message);
        }
        
        // The first declaration must be a BoolDecl
        if (declaration instanceof BoolDecl){
            // The second condition is stored only when the first name is boolean, so a
            // ClassException leaves both operands unset.
            super.cond1=new AtomicCondition(declarationName, instrCont);
            
            // Second condition.
            this.secondCondition=secondCondition;
        }else{
            String message=declarationName+" is not a boolean declaration";
            throw new ClassException(message);
        }    
    }
    
    /** 
     * Constructor used if the identifiers of the two <code>BoolDecl</code> declaration are passed to it.
     * 
     * @param declarationName The identifier of the first <code>BoolDecl</code> declaration.
     * @param secondName The identifier of the second <code>BoolDecl</code> declaration.
     * @param instrCont The <code>InstructionContainer</code> of the declaration.
     * 
     * @throws DeclarationNotFoundException
     * @throws ClassException Either the first or the second condition is not of type <code>BoolDecl</code>. 
     */
    public Or(String declarationName, String secondName,  InstructionContainer instrCont) 
            throws DeclarationNotFoundException, ClassException{
    	// Set first: both lookups and their error messages read super.instrCont.
    	super.instrCont= instrCont;
		
		// Look for the declaration to see if it exist.
		Declaration declaration = super.instrCont.findDeclaration(declarationName);
        if (declaration==null){
            String message=declarationName+" doesn't correspond to a declaration in the repository of "+
                    super.instrCont.getId()+" task or in the general repository";
        	throw new DeclarationNotFoundException(message);
        }
		
		// The first declaration must be a BoolDecl
		if (declaration instanceof BoolDecl){
			super.cond1=new AtomicCondition(declarationName, instrCont);
			
			// The second declaration must be a BoolDecl
			Declaration secondDeclaration = super.instrCont.findDeclaration(secondName);
			// The second name is looked up only after the first one has passed both checks. The
			// first error found is the one reported.
			if (secondDeclaration==null){
			    String message=secondName+" doesn't correspond to a declaration in the repository of "+
	                    super.instrCont.getId()+" task or in the general repository";
			    throw new DeclarationNotFoundException(message);
			}
	        
			// Both names must be BoolDecls. A ClassException names whichever operand failed.
			if (secondDeclaration instanceof BoolDecl){
				this.secondCondition=new AtomicCondition(secondName, instrCont);
			}else{
				String message=secondName+" is not a boolean declaration";
	        	throw new ClassException(message);
			}    
		}else{
			String message=declarationName+" is not a boolean declaration";
        	throw new ClassException(message);
		}    
	}
	
	/**
	 * Verifies the boolean value of the condition. This is done by comparing the verification of the
	 * two conditions<code>cond1</code> and <code>secondCondition</code>. <br>
	 * The boolean value is first condition verification or second condition verification.
	 *  
	 */
	public boolean verify() throws ExecuteException {
	    // Short-circuit: when cond1 is true, secondCondition is not evaluated, and any
	    // ExecuteException it would throw does not occur.
	    return cond1.verify() || secondCondition.verify();
	}

}
