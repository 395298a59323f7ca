/*
 * Holds an angle value as a floating-point declaration and compares it with other angle
 * declarations. Construction either leaves the value to the parent, parses exactly one literal, or
 * passes a fifth string on to the parent. Each comparison accepts only another AngleDecl and
 * otherwise throws UncomparableException naming both ids.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

public class AngleDecl extends FloatDecl {
	public AngleDecl(String l, String o, String n, String s){
		super(l,o,DeclarationType.ANGLE,s,n);
	}

	/**
	 * Accepts exactly one literal, which Double.parseDouble reads in forms such as "90" or
	 * "-1.5e2"; an empty list, two items or unparsable text all end in the same ValueException.
	 */
	public AngleDecl(String l,String o,String n, String s, ArrayList<String> v) throws ValueException{
		super(l,o,DeclarationType.ANGLE,s,n);
		if (v.size()==1){
			try{
				value=Double.parseDouble(v.get(0));
			}catch(NumberFormatException e){
				throw new ValueException("Invalid value for a number declaration");
			}
		} else{
			throw new ValueException("Invalid value for a number declaration");
		}
	}
	public AngleDecl(String l, String o, String n, String s, String d) throws ValueException{
		super(l,o,DeclarationType.ANGLE,s,n,d);
	}

	public boolean compareEqual(Declaration d) throws UncomparableException {
		boolean result =false;
		if (d instanceof AngleDecl){
			AngleDecl decl = (AngleDecl) d;
			// This is exact double equality, so a value computed as 0.1+0.2 and a literal 0.3
			// compare as different.
			if (this.value == decl.getValue()){
				result = true;
			}
		}else{
			String er = d.getId()+
			" is not an angle declaration like "+this.declarationId;
			throw new UncomparableException(er);
		}
		return result;
	}
	public boolean compareGreaterThan(Declaration d) throws UncomparableException {
		boolean result =false;
		if (d instanceof AngleDecl){
			AngleDecl decl = (AngleDecl) d;
			if (this.value > decl.getValue()){
				result = true;
			}
		}else{
			String er = d.getId()+
			" is not an angle declaration like "+this.declarationId;
			throw new UncomparableException(er);
		}
		return result;
	}
	public boolean compareLessThan(Declaration d) throws UncomparableException {
		boolean result =false;
		if (d instanceof AngleDecl){
			AngleDecl decl = (AngleDecl) d;
			if (this.value < decl.getValue()){
				result = true;
			}
		}else{
			String er = d.getId()+
			" is not an angle declaration like "+this.declarationId;
			throw new UncomparableException(er);
		}
		return result;
	}	
}
