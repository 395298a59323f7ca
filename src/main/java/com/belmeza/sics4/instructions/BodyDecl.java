/*
 * Declares a body entity that is always kept in the world-definition repository. Its identifier is
 * either empty, taken from one literal, or left unset while a declaration string is stored.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

public class BodyDecl extends EntityDeclaration {
	public BodyDecl(String l, String o, String n){
		super(l,o,DeclarationType.BODY,RepositoryType.WORLDDEF,n);
		this.completeId = new String();
	}
	public BodyDecl(String l,String o,String n, ArrayList<String> v) throws ValueException{
		super(l,o,DeclarationType.BODY,RepositoryType.WORLDDEF,n);
		// Exactly one literal is required, and anything else raises ValueException.
		if (v.size()==1){
			this.completeId=v.get(0);
		} else{
			throw new ValueException("Invalid value for a body declaration");
		}
	}
	public BodyDecl(String l, String o, String n, String d) throws ValueException{
		super(l,o,DeclarationType.BODY,RepositoryType.WORLDDEF,n);
		this.declString=d;
	}

}
