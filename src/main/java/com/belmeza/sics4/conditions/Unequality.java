package com.belmeza.sics4.conditions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.HashtableParserValue;
import com.belmeza.sics4.header.InstructionContainer;
import com.belmeza.sics4.header.KeyWord;
import com.belmeza.sics4.header.StringParserValue;
import com.belmeza.sics4.instructions.BoolDecl;
import com.belmeza.sics4.instructions.Declaration;
import com.belmeza.sics4.instructions.DeclarationFactory;
import com.belmeza.sics4.instructions.LocationDecl;
import com.belmeza.sics4.instructions.NumberDecl;
import com.belmeza.sics4.instructions.OrientationDecl;
import com.belmeza.sics4.instructions.PointDecl;

import java.util.ArrayList;

/**
 * This class is the implementation of a simple condition of unequality.<br>
 */

public class Unequality extends SimpleCondition{

    /** 
     * The first <code>Declaration</code> that is compared.
     */
    private Declaration leftDeclaration;
    /** 
     * The second <code>Declaration</code> that is compared.
     * It's also possible to use directly an <code>immediate</code> declaration.
     */
    private Declaration rightDeclaration;
    
    /** 
     * The first <code>Condition</code> that is compared. This is the left operand.
     */
    private Condition leftCondition;
    /** 
     * The second <code>Condition</code> that is compared. This is the right operand.
     */
    private Condition rightCondition;
    
    /** 
     * Constructor used when two identifiers of existing declaration are passed to it.
     * @param leftName The identifier of the left operand declaration in the "unequality" condition.
     * @param rightName The identifier of the right operand declaration in the "unequality" condition.
     * @param instrCont The <code>InstructionContainer</code> of the declaration.
     * 
     * @throws DeclarationNotFoundException 
     */
    public Unequality(String leftName, String rightName, InstructionContainer instrCont) throws DeclarationNotFoundException{
        // Set first: both lookups and their messages read super.instrCont.
        super.instrCont= instrCont;
        
        //	Left Declaration
        Declaration declaration = super.instrCont.findDeclaration(leftName);
        if (declaration==null){
            String message=leftName+" doesn't correspond to a declaration in the repository of "+super.instrCont.getId()+" task or in the general repository";
            // The left name is checked before the right one, so when both are missing only the
            // left one is reported.
            throw new DeclarationNotFoundException(message);
        }
        this.leftDeclaration=declaration;
        
        //	Right Declaration
        declaration = super.instrCont.findDeclaration(rightName);
        if (declaration==null){
            String message=rightName+" doesn't correspond to a declaration in the repository of "+super.instrCont.getId()+" task or in the general repository";
            throw new DeclarationNotFoundException(message);
        }
        this.rightDeclaration=declaration;
    }
    
    /**
     * Constructor used if a <code>Declaration</code> must be compared to <code>immediate</code> values.
     *
     * @param leftName The identifier of the declaration.
     * @param leftValues The right values of the condition.
     * @param instrCont The <code>InstructionContainer</code> of the declaration.
     * 
     * @throws DeclarationException 
     * @throws DeclarationNotFoundException 
     * @throws ValueException 
     */
    public Unequality(String leftName, ArrayList<String> leftValues, InstructionContainer instrCont) throws DeclarationException, DeclarationNotFoundException, ValueException{
        super.instrCont= instrCont;
        
        //	Left Declaration
        Declaration declaration = super.instrCont.findDeclaration(leftName);
        if (declaration==null){
            String message=leftName+" doesn't correspond to a declaration in the repository of "+super.instrCont.getId()+" task or in the general repository";
            throw new DeclarationNotFoundException(message);
        }
        // The right operand is built below from leftDeclaration's type, so the left declaration
        // must be resolved first.
        this.leftDeclaration=declaration;
        
        //	Right Declaration. We need to create this declaration according to the type of the left declaration
        //	First we need to create a hashtable with the parameter needed by the declarationFactory
        HashtableParserValue params=new HashtableParserValue();
        //	This is the LINE NUMBER Parameter (in this case we use "0" constant for all)
        StringParserValue lineNumberValue=new StringParserValue(); 
        // Immediate values have no source line. "0" is used for the line number and the original
        // string, matching the exceptions' convention that 0 means unknown.
        lineNumberValue.setValue("0");
        params.setValue(KeyWord.LINEN.getValue(), lineNumberValue);
        //	This is the ORIGINAL STRING of the Parameter (in this case we use "0" constant for all)
        StringParserValue originalsValue=new StringParserValue();
        originalsValue.setValue("0");
        params.setValue(KeyWord.ORIGINALS.getValue(), originalsValue);
        //  This is the ID of the Parameter 
        StringParserValue idValue=new StringParserValue();
        idValue.setValue("temporary");
        params.setValue(KeyWord.ID.getValue(), idValue);
        // This is the DECLKW of the right declaration.
        StringParserValue declkwValue=new StringParserValue();
        // The immediate takes the declaration type of the left operand, so both sides are of the
        // same kind when compared.
        declkwValue.setValue(leftDeclaration.getDeclarationType().toString());
        params.setValue(KeyWord.DECLKW.getValue(), declkwValue);
        //	This is the Parameter for the declaration
        StringParserValue singleValueValue=new StringParserValue(leftValues);
        params.setValue(KeyWord.SINGLEVALUE.getValue(), singleValueValue);
        
        DeclarationFactory factory=new DeclarationFactory();
        // The factory chooses the class from the left declaration's repository type. A
        // ValueException or DeclarationException from it means the values do not fit that type.
        this.rightDeclaration=factory.getDeclaration(leftDeclaration.getRepositoryType().type(), params);
    }
    
    /**
     * Constructor used if a <code>Declaration</code> boolean must be compared to another <code>Condition</code>.
     *
     * @param leftName The identifier of the <code>Declaration</code>.
     * @param rightCondition The right operand of the <code>Condition</code>.
     * @param instrCont The <code>InstructionContainer</code> of the declaration.
     * 
     * @throws DeclarationNotFoundException
     * @throws ClassException 
     */
    public Unequality(String leftName, Condition rightCondition, InstructionContainer instrCont) throws DeclarationNotFoundException, ClassException{
        super.instrCont= instrCont;
        
        //	Left Declaration
        Declaration declaration = super.instrCont.findDeclaration(leftName);
        if (declaration==null){
            String message=leftName+" doesn't correspond to a declaration in the repository of "+super.instrCont.getId()+" task or in the general repository";
            throw new DeclarationNotFoundException(message);
        }
        this.leftDeclaration=declaration;
        
        // The first operand must be a BoolDecl
        if (leftDeclaration instanceof BoolDecl){
            // A condition is compared only against a boolean declaration. Its result becomes a
            // BoolDecl in verify().
            this.rightCondition=rightCondition;
        }else{
            String message=leftDeclaration.getId()+" is not a boolean declaration";
            throw new ClassException(message);
        }    
    }
    
    /**
     * Constructor used if two <code>Immediate</code> values are used in the declaration.
     * The kind of declaration is chosen from the number of left values.
     *
     * @param leftValues The values of the left operand <code>Immediate</code> in the declaration.
     * @param rightValues The values of the right operand <code>Immediate</code> in the declaration.
     * @param instrCont The <code>InstructionContainer</code> of the declaration.
     * 
     * @throws ValueException 
     */
    public Unequality(ArrayList<String> leftValues, ArrayList<String> rightValues, InstructionContainer instrCont) throws ValueException{
        super.instrCont= instrCont;
        
        //	Left Declaration. We need to create this declaration according to the size of the leftValues
        if (leftValues.size()==1){
            this.leftDeclaration = new NumberDecl("0", "0", "temporary", KeyWord.CONSTDEF.getValue(), leftValues.get(0));
            this.rightDeclaration= new NumberDecl("0", "0", "temporary", KeyWord.CONSTDEF.getValue(), rightValues.get(0));
        }else if(leftValues.size()==3){
            this.leftDeclaration = new PointDecl("0", "0", "temporary", KeyWord.CONSTDEF.getValue(), leftValues);
            this.rightDeclaration= new PointDecl("0", "0", "temporary", KeyWord.CONSTDEF.getValue(), rightValues);
        }else if(leftValues.size()==4){
            this.leftDeclaration = new OrientationDecl("0", "0", "temporary", KeyWord.CONSTDEF.getValue(), leftValues);
            this.rightDeclaration= new OrientationDecl("0", "0", "temporary", KeyWord.CONSTDEF.getValue(), rightValues);
        }else if(leftValues.size()==7){
            this.leftDeclaration = new LocationDecl("0", "0", "temporary", KeyWord.CONSTDEF.getValue(), leftValues);
            this.rightDeclaration= new LocationDecl("0", "0", "temporary", KeyWord.CONSTDEF.getValue(), rightValues);
        }
    }
    
    /**
     * Constructor used if a <code>Condition</code> must be compared to another <code>Condition</code>.
     *
     * @param leftCondition The left <code>Condition</code>.
     * @param rightCondition The right operand of the <code>Condition</code>.
     * @param instrCont The <code>InstructionContainer</code> of the declaration.
     *
     */
    public Unequality(Condition leftCondition, Condition rightCondition, InstructionContainer instrCont){
        super.instrCont= instrCont;
        
        // With only conditions as operands, both declarations are created in verify().
        this.leftCondition = leftCondition;
        this.rightCondition = rightCondition;
    }
    
	/**
	 * Verifies the boolean value of the condition. Conditions used as operands are evaluated again on each call.
	 * The <code>Declaration</code>s content is then compared:<br>
	 * - If the <code>Declaration</code>s are equal the false value is returned.<br>
	 * - If the <code>Declaration</code>s are different the true value is returned.<br>
	 *  
	 */
	public boolean verify() throws ExecuteException {
	    // A condition operand is re-evaluated on each call, and the declaration built from it
	    // replaces the stored one. Left is evaluated before right.
	    if (this.leftCondition!=null){
	        this.leftDeclaration = new BoolDecl("0", "0", "temporary", KeyWord.CONSTDEF.getValue(), String.valueOf(leftCondition.verify()));
	    }
	    if (this.rightCondition!=null){
	        this.rightDeclaration = new BoolDecl("0", "0", "temporary", KeyWord.CONSTDEF.getValue(), String.valueOf(rightCondition.verify()));
	    }
        // Unequality is the negation of compareEqual, so any exception from the comparison
        // propagates unchanged.
        return !leftDeclaration.compareEqual(rightDeclaration);
	}

}
