/*
 * Turns a parsed declaration record into a typed VariableDeclaration object. The single method
 * getVariable reads the declared type from the record's DECLKW entry and picks one of nine
 * constructors, NumberDecl through PathDecl. Which value it passes depends on which value key the
 * record holds, checked in the order DECL2, SINGLEVALUE, COMPOSEDVALUE, then none. Every
 * constructor also receives the first LINEN, ORIGINALS and ID entries plus the caller's varName,
 * so these three keys and DECLKW are read from every record. A type that does not fit the value's
 * shape raises ValueException, and an unknown type keyword in the DECL2 or no-value branch raises
 * DeclarationException.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.DeclarationException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.HashtableParserValue;
import com.belmeza.sics4.header.KeyWord;

import java.util.ArrayList;

public class VariableFactory {

    /**
     * Builds a new declaration on each call and keeps no state, so one factory can be shared.
     * varName is forwarded unchanged to the chosen constructor and is also compared with the
     * CONSTDEF keyword in the no-value branch.
     */
    public VariableDeclaration getVariable(String varName, HashtableParserValue record) throws ValueException,DeclarationException{

        // DECL2 is tested first, so a record holding it wins over any SINGLEVALUE or COMPOSEDVALUE
        // entry. In this branch all nine types are accepted, and each constructor gets only the
        // first element of the DECL2 value, as a single string.
        if (record.getValue().containsKey(KeyWord.DECL2.getValue())){ //VariableId TypeDef VariableDef...
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.NUMBER.getValue())){
                // Example: a NUMBER record holding DECL2 yields NumberDecl(line number, source
                // text, id, varName, first DECL2 element).
                return new NumberDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.DECL2.getValue()).getValue(0));
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.ANGLE.getValue())){
                return new AngleDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.DECL2.getValue()).getValue(0));
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.BOOLEAN.getValue())){
                return new BoolDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.DECL2.getValue()).getValue(0));
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.STRING.getValue())){
                return new StringDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.DECL2.getValue()).getValue(0));
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.POINT.getValue())){
                return new PointDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.DECL2.getValue()).getValue(0));
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.ORIENTATION.getValue())){
                return new OrientationDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.DECL2.getValue()).getValue(0));
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.LOCATION.getValue())){
                return new LocationDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.DECL2.getValue()).getValue(0));
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.POSE.getValue())){
                return new PoseDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.DECL2.getValue()).getValue(0));
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.PATH.getValue())){
                return new PathDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.DECL2.getValue()).getValue(0));
            }
            else{
                // Reached only when DECLKW names none of the nine types; the no-value branch
                // throws the same message.
                throw new DeclarationException("This command is not an available Variable Declaration");
            }
        }        
        else if (record.getValue().containsKey(KeyWord.SINGLEVALUE.getValue())){ //Declaration TypeDef SingleValue
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.NUMBER.getValue())){
                return new NumberDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.SINGLEVALUE.getValue()).getValue());
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.ANGLE.getValue())){
                return new AngleDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.SINGLEVALUE.getValue()).getValue());
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.BOOLEAN.getValue())){
                return new BoolDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.SINGLEVALUE.getValue()).getValue());
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.STRING.getValue())){
		// A string literal must start with a double quote; a bare word such as abc is rejected
		// here rather than passed on.
		if(record.getValue(KeyWord.SINGLEVALUE.getValue()).getValue(0).startsWith("\"")){                      
                  ArrayList<String> value = new ArrayList<String>();
                  String tempString = record.getValue(KeyWord.SINGLEVALUE.getValue()).getValue(0);
                  // Drops the first and last characters, so the quoted literal "abc" becomes abc,
                  // and wraps it in a one-element list for the list-taking StringDecl constructor.
                  value.add(tempString.substring(1,tempString.length()-1));
      		  return new StringDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, value);
		}else{
		  // A STRING declaration whose value lacks the leading quote fails with ValueException,
		  // not DeclarationException.
		  throw new ValueException("This is an incompatible value for this string declaration.");
		}
            }
            else{
                // Any of the five composite types given a single value ends here, for example a
                // POINT record holding SINGLEVALUE; an unknown type keyword also lands here as
                // ValueException.
                throw new ValueException("This is an incompatible value for this declaration type.");
            }
        }
        else if (record.getValue().containsKey(KeyWord.COMPOSEDVALUE.getValue())){ //Declaration TypeDef ComposedValue
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.POINT.getValue())){
                return new PointDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.COMPOSEDVALUE.getValue()).getValue());
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.ORIENTATION.getValue())){
                return new OrientationDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.COMPOSEDVALUE.getValue()).getValue());
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.LOCATION.getValue())){
                return new LocationDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.COMPOSEDVALUE.getValue()).getValue());
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.POSE.getValue())){
                return new PoseDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.COMPOSEDVALUE.getValue()).getValue());
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.PATH.getValue())){
                return new PathDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName, record.getValue(KeyWord.COMPOSEDVALUE.getValue()).getValue());
            }else{
                // NUMBER, ANGLE, BOOLEAN and STRING records with a composed value, as well as
                // unknown type keywords, are rejected here with ValueException rather than
                // DeclarationException.
                throw new ValueException("This is an incompatible value for this declaration type.");
            }
        }
        else{

            // With no value key at all the declaration is left uninitialized, which is refused
            // when varName equals the CONSTDEF keyword, so a call for a constant cannot end in
            // this branch without a value.
            if (varName.equals(KeyWord.CONSTDEF.getValue())){
                throw new ValueException("This constant is not initialized");
            }

            // Otherwise each type is built through its constructor that takes no value argument.
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.NUMBER.getValue())){
                return new NumberDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName);
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.ANGLE.getValue())){
                return new AngleDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName);
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.BOOLEAN.getValue())){
                return new BoolDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName);
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.STRING.getValue())){
                return new StringDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName);
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.POINT.getValue())){
                return new PointDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName);
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.ORIENTATION.getValue())){
                return new OrientationDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName);
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.LOCATION.getValue())){
                return new LocationDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName);
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.POSE.getValue())){
                return new PoseDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName);
            }else
            if (record.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.PATH.getValue())){
                return new PathDecl(record.getValue(KeyWord.LINEN.getValue()).getValue(0), record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), record.getValue(KeyWord.ID.getValue()).getValue(0), varName);
            }
   
            else{
                // Unlike the other failures, this one also prints the line number and source text
                // to standard output before throwing; the thrown DeclarationException carries only
                // the message.
                System.out.println("!!!ERROR (DeclarationException) at line ->"+record.getValue(KeyWord.LINEN.getValue()).getValue(0)+" "+record.getValue(KeyWord.ORIGINALS.getValue()).getValue(0));
                throw new DeclarationException("This command is not an available Variable Declaration");
            }
        }
    }
}
