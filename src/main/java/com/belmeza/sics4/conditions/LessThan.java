/*
 * Represents a less-than test between two operands, each of which is a named declaration found
 * through the instruction container, a constant turned into a temporary declaration, or a
 * sub-condition. The constructors accept these in either order and keep the operand order, so a
 * constant or condition given first stays the left operand. Unknown names raise
 * DeclarationNotFoundException, and a name paired with a condition must be a BoolDecl. verify()
 * evaluates any stored sub-conditions into temporary BoolDecls, overwriting the matching
 * declaration, and then calls compareLessThan on the left operand with the right one.
 */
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
 * instrCont is not declared here, so it comes from the superclass chain; each constructor sets it
 * before any lookup.
 */
public class LessThan
extends SimpleCondition
{
  /**
   * Left operand: looked up, built from a constant, or replaced in verify() by a BoolDecl when
   * firstCondition is set.
   */
  private Declaration firstDeclaration;
  /**
   * Right operand: looked up, built from a constant, or replaced in verify() by a BoolDecl when
   * secondCondition is set.
   */
  private Declaration secondDeclaration;
  /**
   * Set by the condition-first and two-condition constructors; a non-null value overwrites
   * firstDeclaration on each verify() call.
   */
  private Condition firstCondition;
  /**
   * Set by the name-then-condition and two-condition constructors; a non-null value overwrites
   * secondDeclaration on each verify() call.
   */
  private Condition secondCondition;
  
  /**
   * Compares two named declarations; object1 is resolved first, so if both are unknown the
   * exception names object1.
   */
  public LessThan(String object1,String object2, InstructionContainer instrCont)
  throws DeclarationNotFoundException
  {
    this.instrCont = instrCont;
    Declaration decl = this.instrCont.findDeclaration(object1);
    if (decl == null)
    {
      String message = object1 + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository";
      throw new DeclarationNotFoundException(message);
    }
    firstDeclaration = decl;
    decl = this.instrCont.findDeclaration(object2);
    if (decl == null)
    {
      String message = object2 + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository";
      throw new DeclarationNotFoundException(message);
    }
    secondDeclaration = decl;
  }
  /**
   * @param object String corresponding to an object
   * @param constDef ArrayList<String> representing a constant, which could be a number (size = 1), a point
   * (size = 3), an orientation (size = 4) or a location (size = 7)
   * @throws DeclarationNotFoundException
   */
  public LessThan(String object ,ArrayList<String> constDef,InstructionContainer instrCont)
  throws DeclarationException, DeclarationNotFoundException,ValueException
  {
    this.instrCont = instrCont;
    // A null result means the name is unknown to the container, and the message carries the
    // container's id.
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
    // Fills the table with line and original fields of "0", the id "temporary", the declaration
    // keyword taken from the named object's type, and constDef as the single value.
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
    parser.setValue(firstDeclaration.getDeclarationType().toString());
    parameters.setValue(KeyWord.DECLKW.getValue(),parser);
    parser = new StringParserValue(constDef);
    parameters.setValue(KeyWord.SINGLEVALUE.getValue(),parser);
    // The factory builds the constant with the named object's repository type, so a number object
    // with constDef ["5"] gives a temporary number on the right.
    secondDeclaration  = new DeclarationFactory().getDeclaration(firstDeclaration.getRepositoryType().type(),parameters);
  }
  
  /**
   * @param constDef ArrayList<String> representing a constant, which could be a number (size = 1), a point
   * (size = 3), an orientation (size = 4) or a location (size = 7)
   * @param object String corresponding to an object
   * @throws DeclarationNotFoundException
   */
  public LessThan(ArrayList<String> constDef,String object,InstructionContainer instrCont)
  throws DeclarationException, DeclarationNotFoundException,ValueException
  {
    this.instrCont = instrCont;
    // Mirror of the constructor above: the name is resolved first and becomes the right operand.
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
    // The keyword and repository type come from secondDeclaration here, because the named object
    // is the right operand in this form.
    parser.setValue(secondDeclaration.getDeclarationType().toString());
    parameters.setValue(KeyWord.DECLKW.getValue(),parser);
    parser = new StringParserValue(constDef);
    parameters.setValue(KeyWord.SINGLEVALUE.getValue(),parser);
    // The constant becomes the left operand, so constDef ["3"] with a number n gives 3
    // compareLessThan n rather than the reverse.
    firstDeclaration  = new DeclarationFactory().getDeclaration(secondDeclaration.getRepositoryType().type(),parameters);
  }
  
  /**
   * @param object String corresponding to a boolean object
   * @param condition Condition boolean's condition
   * @throws DeclarationNotFoundException
   * @throws ClassException
   */
  public LessThan(String object,Condition condition,InstructionContainer instrCont) 
  throws DeclarationNotFoundException, ClassException
  {
    // The name must be found before its class is checked, so an unknown name raises
    // DeclarationNotFoundException, not ClassException.
    this.instrCont = instrCont;
    Declaration decl = this.instrCont.findDeclaration(object);
    if (decl == null)
    {
      String message = object + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository";
      throw new DeclarationNotFoundException(message);
    }
    firstDeclaration = decl;
    // Only a BoolDecl can stand against a condition, because verify() turns the condition into a
    // BoolDecl.
    if (firstDeclaration instanceof BoolDecl)
    secondCondition = condition;
    else
    {
      String message = firstDeclaration.getId() + " is not a boolean declaration.";
      throw new ClassException(message);
    }
  }
  
  /**
   * @param condition Condition boolean's condition
   * @param object String corresponding to a boolean object
   * @throws DeclarationNotFoundException
   * @throws ClassException
   */
  public LessThan(Condition condition,String object,InstructionContainer instrCont) 
  throws DeclarationNotFoundException, ClassException
  {
    this.instrCont = instrCont;
    // Condition-first form: the named boolean is the right operand and the condition's result
    // becomes the left one at verify() time.
    Declaration decl = this.instrCont.findDeclaration(object);
    if (decl == null)
    {
      String message = object + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository";
      throw new DeclarationNotFoundException(message);
    }
    secondDeclaration = decl;
    // The same BoolDecl requirement applies here, checked on the right operand.
    if (secondDeclaration instanceof BoolDecl)
    firstCondition = condition;
    else
    {
      String message = secondDeclaration.getId() + " is not a boolean declaration.";
      throw new ClassException(message);
    }
  }
  
  /**
   * @param constDef1 ArrayList<String> representing a constant (constDef1)
   * @param constDef2 ArrayList<String> representing a constant (constDef2)
   * @param instrCont InstructionContainer
   * @throws ValueException
   */
  public LessThan(ArrayList<String> constDef1, ArrayList<String> constDef2,
      InstructionContainer instrCont) throws ValueException
  {
    this.instrCont = instrCont;
    // The kind of both temporaries is chosen from constDef1's size alone: 1 gives NumberDecls from
    // the first element of each list, 3 PointDecls, 4 OrientationDecls and 7 LocationDecls. For
    // example, ["1","2","3"] and ["4","5","6"] yield two PointDecls.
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
   * @param cond1 Condition corresponding to the first condition
   * @param cond2 Condition corresponding to the second condition
   * @param instrCont InstructionContainer
   */
  public LessThan(Condition cond1, Condition cond2,
      InstructionContainer instrCont)
  {
    // Both operands come from sub-conditions, so the declaration fields stay unset until verify()
    // fills them.
    this.instrCont = instrCont;
    firstCondition = cond1;
    secondCondition = cond2;
  }

  public boolean verify()
  throws ExecuteException
  {
    // Conditions are evaluated on each call rather than once; String.valueOf gives "true" or
    // "false" as the BoolDecl value.
    if (firstCondition != null)
    {
      firstDeclaration = new BoolDecl("0","0","temporary",KeyWord.CONSTDEF.getValue(),String.valueOf(firstCondition.verify()));
    }
    if (secondCondition != null)
    {
      secondDeclaration = new BoolDecl("0","0","temporary",KeyWord.CONSTDEF.getValue(),String.valueOf(secondCondition.verify()));
    }
    // The left operand's compareLessThan decides the result, with the right operand as its
    // argument.
    return firstDeclaration.compareLessThan(secondDeclaration);
  }
}
