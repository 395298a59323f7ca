/*
 * Holds a boolean value, compares it with other boolean declarations and copies values into it.
 * Creation either defaults to false, parses one literal, or records a source name whose value
 * execute() later copies; execute() then stores the declaration in its container unless its id is
 * "temporary". The comparisons and the plain setValue accept only BoolDecl and throw otherwise,
 * and the indexed setValue forms always throw because a boolean has no elements.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

public class BoolDecl extends VariableDeclaration {
	private boolean value;
	private String sourceName;
	
	public BoolDecl(String l, String o, String n, String s){
		super(l,o,DeclarationType.BOOLEAN,RepositoryType.parseType(s),n);
		value=false;
	}
	public BoolDecl(String l,String o,String n, String s, ArrayList<String> v) throws ValueException{
		super(l,o, DeclarationType.BOOLEAN,RepositoryType.parseType(s),n);
		if (v.size()==1){
			// Boolean.parseBoolean yields true only for "true" in any letter case, so "yes", "1"
			// or "TRUE " give false without an error.
			value=Boolean.parseBoolean(v.get(0));
		} else{
			throw new ValueException("Invalid value for a boolean declaration");
		}
	}
	public BoolDecl(String l, String o, String n, String s, String d) throws ValueException{
		super(l,o, DeclarationType.BOOLEAN,RepositoryType.parseType(s),n);
		// The string is the name of a source declaration, resolved only when execute() runs, so
		// the source must exist by then.
		this.sourceName=d;
	}
	public boolean compareEqual(Declaration d) throws UncomparableException {
		boolean result =false;
		if (d instanceof BoolDecl){
			BoolDecl decl = (BoolDecl) d;		
			if (this.value == decl.getValue()){
				result = true;
			}
		}else{
			String er = d.getId()+
			" is not a boolean declaration like "+this.declarationId;
			throw new UncomparableException(er);
		}
		return result;
	}
	public boolean compareGreaterThan(Declaration d) throws UncomparableException {
		boolean result =false;
		if (d instanceof BoolDecl){
			Boolean thisValue = new Boolean(this.value);
			BoolDecl decl = (BoolDecl) d;
			Boolean dValue = new Boolean(decl.getValue());
			// Boolean.hashCode is 1231 for true and 1237 for false, so a lower hash means true. As
			// a result only true > false holds, and every other pair gives false.
			if (thisValue.hashCode() < dValue.hashCode()){
				result = true;
			}
		}else{
			String er = d.getId()+
			" is not a boolean declaration like "+this.declarationId;
			throw new UncomparableException(er);
		}
		return result;
	}
	public boolean compareLessThan(Declaration d) throws UncomparableException {
		boolean result =false;
		if (d instanceof BoolDecl){
			Boolean thisValue = new Boolean(this.value);
			BoolDecl decl = (BoolDecl) d;
			Boolean dValue = new Boolean(decl.getValue());
			// This mirrors the check above, so only false < true returns true.
			if (thisValue.hashCode() > dValue.hashCode()){
				result = true;
			}
		}else{
			String er = d.getId()+
			" is not a boolean declaration like "+this.declarationId;
			throw new UncomparableException(er);
		}
		return result;
	}	
	public void execute() throws ExecuteException{
		/* se è indicata una dichiarazione sorgente ne copio il valore
		*/
		if (sourceName!=null){
			Declaration d=instrCont.findDeclaration(sourceName);
			if (d==null){
				String er = sourceName+" doesn't correspond to a declaration in the repository of "+this.instrCont.getId()+
				" task or in the general repository";
				throw new DeclarationNotFoundException(this.lineNumber,this.originalString,er);
			}else if (d instanceof BoolDecl){
				this.value = ((BoolDecl) d).getValue();
			}else{
				throw new ClassException(d.getId()+" is not a boolean declaration.");
			}
		}
		/* Se l'id è temporary vuol dire che la dichiarazione è stata 
		* creata dall'assign come valore temporaneo, 
		* in tal caso non deve essere salvata
		*/
		if (!(this.declarationId.equals("temporary"))){
			instrCont.addDeclaration(this);
		}	
	}
	/**
	 * Copies the value from another boolean declaration; any other kind throws
	 * UncomparableException.
	 */
	public void setValue(Declaration source) throws ExecuteException{
		if (source instanceof BoolDecl){
			this.value = ((BoolDecl) source).getValue();
		}else{
			String er = source.getId()+
			" is not a boolean declaration like "+this.declarationId;
			throw new UncomparableException(er);
		}
	}
	
	 /**
	  * A boolean cannot take an element of another declaration, so this always throws
	  * ClassException.
	  */
	 public void setValue(Declaration source, int index) throws ExecuteException {
		 throw new ClassException(source.getId()+" is not a declaration with boolean values.");
	 }

	 public void setValue(int targetIndex, Declaration source, int sourceIndex) throws ExecuteException {
		 throw new ExecuteException(this.declarationId+" is not an indexable declaration.");
	}

	 public void setValue(int targetIndex, Declaration source) throws ExecuteException {
		throw new ExecuteException(this.declarationId+" is not an indexable declaration.");		
	}	

	public boolean getValue(){
		return this.value;
		}
}
