/*
 * Represents an equality test between two operands, each of which is a named declaration found
 * through the instruction container, a constant turned into a temporary declaration, or a
 * sub-condition. The constructors fix the operands up front and throw DeclarationNotFoundException
 * when a name cannot be resolved. verify() first evaluates any stored sub-conditions and wraps
 * each boolean result in a temporary BoolDecl that overwrites the matching declaration field. It
 * then hands the test to compareEqual on the first declaration, so sub-condition results are
 * recomputed on each call.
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
 * instrCont is not declared here, so it comes from the superclass chain; every constructor sets it
 * first because lookups and error messages depend on it.
 */
public class Equality
extends SimpleCondition
{
  /**
   * Left operand: a looked-up declaration, a temporary built from a constant, or, when
   * firstCondition is set, a BoolDecl that verify() rebuilds on each call.
   */
  private Declaration firstDeclaration;
  /**
   * Right operand, filled the same ways as the left one; when secondCondition is set, verify()
   * replaces it with that condition's result.
   */
  private Declaration secondDeclaration;
  /**
   * Set only by the two-condition constructor; when non-null, verify() evaluates it and overwrites
   * firstDeclaration with the outcome.
   */
  private Condition firstCondition;
  /**
   * Set by the condition constructors; when non-null, its result replaces secondDeclaration inside
   * verify().
   */
  private Condition secondCondition;
  
  /**
   * Compares two named declarations; object1 is resolved before object2, so if both are unknown
   * the exception names object1.
   */
  public Equality(String object1,String object2, InstructionContainer instrCont)
  throws DeclarationNotFoundException
  {
    this.instrCont = instrCont;
    // findDeclaration returns null for an unknown name, and the message includes the container's
    // id to show which task repository was searched.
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
  public Equality(String object ,ArrayList<String> constDef,InstructionContainer instrCont)
  throws DeclarationException, DeclarationNotFoundException,ValueException
  {
    this.instrCont = instrCont;
    Declaration decl = this.instrCont.findDeclaration(object);
    if (decl == null)
    {
      System.out.println("!!!ERROR (DeclarationNotFoundException) at line ->" );
          throw
          new DeclarationNotFoundException("   " +object + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository");
    }
    firstDeclaration = decl;
    // Creating the hashtable with parameters
    HashtableParserValue parameters = new HashtableParserValue();
    // The table carries line and original fields of "0", the id "temporary", the declaration
    // keyword copied from the named object's type, and constDef as the single value. The factory
    // then builds a declaration of the named object's repository type. As a result, the constant
    // is read as the same kind as the value it is compared with; for example, a point object plus
    // a three-element constDef gives a temporary point.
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
    secondDeclaration  = new DeclarationFactory().getDeclaration(firstDeclaration.getRepositoryType().type(),parameters);
  }
  /**
   * @param object String corresponding to a boolean object
   * @param condition Condition boolean's condition
   * @param instrCont InstructionContainer
   * @throws DeclarationNotFoundException
   * @throws ClassException
   */
  public Equality(String object,Condition condition,InstructionContainer instrCont) 
  throws DeclarationNotFoundException, ClassException
  {
    // Compares a named boolean with a sub-condition; the name must resolve to a BoolDecl,
    // otherwise ClassException follows the successful lookup.
    this.instrCont = instrCont;
    Declaration decl = this.instrCont.findDeclaration(object);
    if (decl == null)
    {
      String message = object + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository";
      throw new DeclarationNotFoundException(message);
    }
    firstDeclaration = decl;
    if (firstDeclaration instanceof BoolDecl)
    secondCondition = condition;
    else
    {
      String message = firstDeclaration.getId() + " is not a boolean declaration.";
      throw new ClassException(message);
    }
  }
  /**
   * @param constDef1 ArrayList<String> representing a constant (constDef1)
   * @param constDef2 ArrayList<String> representing a constant (constDef2)
   * @param instrCont InstructionContainer
   * @throws ValueException
   */
  public Equality(ArrayList<String> constDef1, ArrayList<String> constDef2,
      InstructionContainer instrCont) throws ValueException
  {
    this.instrCont = instrCont;
    // The kind of both temporaries is chosen from constDef1's size alone: 1 gives NumberDecls from
    // the first element of each list, 3 PointDecls, 4 OrientationDecls and 7 LocationDecls. For
    // example, ["2"] and ["2"] yield two NumberDecls built from "2".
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
  public Equality(Condition cond1, Condition cond2,
      InstructionContainer instrCont)
  {
    // Compares the boolean results of two sub-conditions; both declaration fields stay unset until
    // verify() fills them.
    this.instrCont = instrCont;
    firstCondition = cond1;
    secondCondition = cond2;
  }

  public boolean verify()
  throws ExecuteException
  {
    // Sub-conditions are evaluated here rather than in the constructor, so each call sees their
    // current outcome; String.valueOf turns the boolean into "true" or "false" for the temporary
    // BoolDecl.
    if (firstCondition != null)
    {
      firstDeclaration = new BoolDecl("0","0","temporary",KeyWord.CONSTDEF.getValue(),String.valueOf(firstCondition.verify()));
    }
    if (secondCondition != null)
    {
      secondDeclaration = new BoolDecl("0","0","temporary",KeyWord.CONSTDEF.getValue(),String.valueOf(secondCondition.verify()));
    }
    // The first operand's compareEqual decides the result, with the second operand as its
    // argument.
    return firstDeclaration.compareEqual(secondDeclaration);
  }
}
