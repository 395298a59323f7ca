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
 * This class models a binary simple condition
 *
 */
public class GreaterThan
extends SimpleCondition
{
  /**
   * The left operand; it is the receiver of compareGreaterThan, so swapping the two fields changes
   * the meaning of the test.
   */
  private Declaration firstDeclaration;
  /**
   * The right operand, passed as the argument to compareGreaterThan.
   */
  private Declaration secondDeclaration;
  /**
   * When set, verify() replaces firstDeclaration with a BoolDecl holding this condition's result.
   */
  private Condition firstCondition;
  /**
   * When set, verify() replaces secondDeclaration with a BoolDecl holding this condition's result.
   */
  private Condition secondCondition;

  /**
   * Constructor of this class
   * @param firstObject String corresponding to an object
   * @param secondObject String corresponding to an object
   * @throws DeclarationNotFoundException
   */
  public GreaterThan(String firstObject,String secondObject,InstructionContainer instrCont)
  throws DeclarationNotFoundException
  {
    this.instrCont = instrCont;
    Declaration decl = this.instrCont.findDeclaration(firstObject);
    if (decl == null)
    {
      String message = firstObject + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository";
      throw new DeclarationNotFoundException(message);
    }
    firstDeclaration = decl;
    decl = this.instrCont.findDeclaration(secondObject);
    if (decl == null)
    {
      String message = secondObject + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository";
      throw new DeclarationNotFoundException(message);
    }
    secondDeclaration = decl;
  }
  
  /**
   * Constructor of this class
   * @param object String corresponding to an object
   * @param constDef ArrayList<String> representing a constant, which could be a number (size = 1), a point
   * (size = 3), an orientation (size = 4) or a location (size = 7)
   * @param instrCont InstructionContainer
   * @throws DeclarationNotFoundException
   */
  public GreaterThan(String object ,ArrayList<String> constDef,InstructionContainer instrCont)
  throws DeclarationException, DeclarationNotFoundException,ValueException
  {
    this.instrCont = instrCont;
    Declaration decl = this.instrCont.findDeclaration(object);
    if (decl == null)
    {
      String message = object + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository";
      throw new DeclarationNotFoundException(message);
    }
    firstDeclaration = decl;
    // Creating the hashtable with parameters
    HashtableParserValue parameters = new HashtableParserValue();
    StringParserValue parser = new StringParserValue();
    parser.setValue("0");
    parameters.setValue(KeyWord.LINEN.getValue(),parser);
    parser = new StringParserValue();
    parser.setValue("0");
    parameters.setValue(KeyWord.ORIGINALS.getValue(),parser);
    parser = new StringParserValue();
    parser.setValue("temporary");
    parameters.setValue(KeyWord.ID.getValue(),parser);
    parser = new StringParserValue();
    // The constant takes the keyword of the named declaration, so both sides are the same kind
    // when compared.
    parser.setValue(firstDeclaration.getDeclarationType().toString());
    parameters.setValue(KeyWord.DECLKW.getValue(),parser);
    // All elements of constDef go in one value; their count must fit the kind of the named
    // declaration.
    parser = new StringParserValue(constDef);
    parameters.setValue(KeyWord.SINGLEVALUE.getValue(),parser);
    // The constant becomes the right operand, so this form tests object > constant.
    secondDeclaration  = new DeclarationFactory().getDeclaration(firstDeclaration.getRepositoryType().type(),parameters);
  }
  
  /**
   * Constructor of this class
   * @param constDef ArrayList<String> representing a constant, which could be a number (size = 1), a point
   * (size = 3), an orientation (size = 4) or a location (size = 7)
   * @param object String corresponding to an object
   * @param instrCont InstructionContainer
   * @throws DeclarationNotFoundException
   */
  public GreaterThan(ArrayList<String> constDef,String object,InstructionContainer instrCont)
  throws DeclarationException, DeclarationNotFoundException,ValueException
  {
    // Mirror of the previous constructor: the named object is the right operand and the constant
    // the left, testing constant > object.
    this.instrCont = instrCont;
    Declaration decl = this.instrCont.findDeclaration(object);
    if (decl == null)
    {
      String message = object + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository";
      throw new DeclarationNotFoundException(message);
    }
    secondDeclaration = decl;
    // Creating the hashtable with parameters
    HashtableParserValue parameters = new HashtableParserValue();
    StringParserValue parser = new StringParserValue();
    parser.setValue("0");
    parameters.setValue(KeyWord.LINEN.getValue(),parser);
    parser = new StringParserValue();
    parser.setValue("0");
    parameters.setValue(KeyWord.ORIGINALS.getValue(),parser);
    parser = new StringParserValue();
    parser.setValue("temporary");
    parameters.setValue(KeyWord.ID.getValue(),parser);
    parser = new StringParserValue();
    // The keyword comes from secondDeclaration here, since the constant has no kind of its own.
    parser.setValue(secondDeclaration.getDeclarationType().toString());
    parameters.setValue(KeyWord.DECLKW.getValue(),parser);
    parser = new StringParserValue(constDef);
    parameters.setValue(KeyWord.SINGLEVALUE.getValue(),parser);
    // The constant is built as firstDeclaration so that the comparison order follows the source
    // expression.
    firstDeclaration  = new DeclarationFactory().getDeclaration(secondDeclaration.getRepositoryType().type(),parameters);
  }
  
  /**
   * Constructor of this class
   * @param object String corresponding to a boolean object
   * @param condition Condition boolean's condition
   * @param instrCont InstructionContainer
   * @throws DeclarationNotFoundException
   * @throws ClassException
   */
  public GreaterThan(String object,Condition condition,InstructionContainer instrCont) 
  throws DeclarationNotFoundException, ClassException
  {
    this.instrCont = instrCont;
    Declaration decl = this.instrCont.findDeclaration(object);
    if (decl == null)
    {
      String message = object + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository";
      throw new DeclarationNotFoundException(message);
    }
    firstDeclaration = decl;
    // The boolean check is needed because verify() compares the declaration to a BoolDecl built
    // from the condition.
    if (firstDeclaration instanceof BoolDecl)
    secondCondition = condition;
    else
    {
      String message = firstDeclaration.getId() + " is not a boolean declaration.";
      throw new ClassException(message);
    }
  }
  
  /**
   * Constructor of this class
   * @param condition Condition boolean's condition
   * @param object String corresponding to a boolean object
   * @param instrCont InstructionContainer
   * @throws DeclarationNotFoundException
   * @throws ClassException
   */
  public GreaterThan(Condition condition,String object,InstructionContainer instrCont) 
  throws DeclarationNotFoundException, ClassException
  {
    this.instrCont = instrCont;
    Declaration decl = this.instrCont.findDeclaration(object);
    if (decl == null)
    {
      String message = object + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository";
      throw new DeclarationNotFoundException(message);
    }
    secondDeclaration = decl;
    // In this form the declaration is the right operand and the condition the left, so the check
    // applies to secondDeclaration.
    if (secondDeclaration instanceof BoolDecl)
    firstCondition = condition;
    else
    {
      String message = secondDeclaration.getId() + " is not a boolean declaration.";
      throw new ClassException(message);
    }
  }
  
  /**
   * Constructor of this class
   * @param constDef1 ArrayList<String> representing a constant (constDef1)
   * @param constDef2 ArrayList<String> representing a constant (constDef2)
   * @param instrCont InstructionContainer
   * @throws ValueException
   */
  public GreaterThan(ArrayList<String> constDef1, ArrayList<String> constDef2,
      InstructionContainer instrCont) throws ValueException
  {
    this.instrCont = instrCont;
    // The kind of both constants follows the size of constDef1 only; a constDef2 of another size
    // is not checked here.
    if (constDef1.size() == 1) 
    {
      firstDeclaration  = new NumberDecl("0","0","temporary",
              KeyWord.CONSTDEF.getValue(),constDef1.get(0));
      secondDeclaration  = new NumberDecl("0","0","temporary",
              KeyWord.CONSTDEF.getValue(),constDef2.get(0));
    }
    else if (constDef1.size() == 3) 
    {
      firstDeclaration  = new PointDecl("0","0","temporary",
              KeyWord.CONSTDEF.getValue(),constDef1);
      secondDeclaration  = new PointDecl("0","0","temporary",
              KeyWord.CONSTDEF.getValue(),constDef2);
    }
    else if (constDef1.size() == 4) 
    {
      firstDeclaration  = new OrientationDecl("0","0","temporary",
              KeyWord.CONSTDEF.getValue(),constDef1);
      secondDeclaration  = new OrientationDecl("0","0","temporary",
              KeyWord.CONSTDEF.getValue(),constDef2);
    }
    else if (constDef1.size() == 7) 
    {
      firstDeclaration  = new LocationDecl("0","0","temporary",
              KeyWord.CONSTDEF.getValue(),constDef1);
      secondDeclaration  = new LocationDecl("0","0","temporary",
              KeyWord.CONSTDEF.getValue(),constDef2);
    }
  }
  
  /**
   * Constructor of this class
   * @param cond1 Condition corresponding to the first condition
   * @param cond2 Condition corresponding to the second condition
   * @param instrCont InstructionContainer
   */
  public GreaterThan(Condition cond1, Condition cond2,
      InstructionContainer instrCont)
  {
    // Both operands are conditions; their boolean results are compared at each verify() call.
    this.instrCont = instrCont;
    firstCondition = cond1;
    secondCondition = cond2;
  }
  /**
   * This method verifies the condition
   * @throws ExecuteException
   */
  public boolean verify()
  throws ExecuteException
  {
    // The conditions are evaluated left to right; if an evaluation throws, the comparison does not
    // run.
    if (firstCondition != null)
    {
      firstDeclaration = new BoolDecl("0","0","temporary",KeyWord.CONSTDEF.getValue(),String.valueOf(firstCondition.verify()));
    }
    if (secondCondition != null)
    {
      secondDeclaration = new BoolDecl("0","0","temporary",KeyWord.CONSTDEF.getValue(),String.valueOf(secondCondition.verify()));
    }
    // The left operand is the receiver, so the result means first > second as written in the
    // source.
    return firstDeclaration.compareGreaterThan(secondDeclaration);
  }
}
