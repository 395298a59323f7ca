package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

/**
 * Class for the number declarations
 */
public class NumberDecl extends FloatDecl{
	
	/**
	 * Constructor for a number declaration without a value on it
	 * @param lineNumber Number of the line of code where is the instruction
	 * @param originalString String read in the line of code 
	 * @param id Name of the declaration
	 * @param type Indicates the type of the declaration 
	 */
	public NumberDecl(String lineNumber,String originalString, String id,
			String type){
		// The no-value constructor leaves value at the FloatDecl default.
		super(lineNumber,originalString,DeclarationType.NUMBER,type,id);
	}
	
	/**
	 * Constructor for a number declaration with its value in a list
	 * @param lineNumber Number of the line of code where is the instruction
	 * @param originalString String read in the line of code 
	 * @param id Name of the declaration
	 * @param type Indicates the type of the declaration 
	 * @param numDecl List that must hold only the number value
	 * @throws ValueException When the list doesn't have exactly one element or 
	 * it is not a number
	 */
	public NumberDecl(String lineNumber,String originalString, String id,
			String type,ArrayList<String> numDecl) throws ValueException {
		super(lineNumber,originalString,DeclarationType.NUMBER,type,id);
		
	   	//There must be only one element on the list
    	if(numDecl.size() == 1){
	 		// Both a non-numeric string and a wrong element count give the same message.
	 		try{
    			//the string has the number value
    			value = Double.parseDouble(numDecl.get(0));	
    		}
	 		catch(NumberFormatException e){
	 			throw new ValueException("Invalid value for a number declaration");
	 		}
    	}
    	else{
    		throw new ValueException("Invalid value for a number declaration");
    	}
	}

	/**
	 * Constructor for a number declaration
	 * @param lineNumber
	 * @param originalString String read in the line of code
	 * @param id Name to identify the instruction
	 * @param type Indicates the type of the declaration 
	 * @param numDecl String with the declaration value
	 * @throws ValueException When value parsing fails
	 */
	public NumberDecl(String lineNumber,String originalString, String id,
			String type,String numDecl) throws ValueException {
		// The string form is handed to FloatDecl, which handles parsing or references to other
		// declarations.
		super(lineNumber,originalString,DeclarationType.NUMBER,type,id,numDecl);
	}

	/**
	 * Gets if it is equal to other number declaration
	 * @param decl Declaration to compare it
	 * @return True if it is equal to the number passed, false 
	 * 				otherwise
	 */
	public boolean compareEqual(Declaration decl) throws UncomparableException{
	
		if(decl instanceof NumberDecl){
			NumberDecl num = (NumberDecl) decl;
			
			// Exact double equality: values that differ by rounding compare unequal, and NaN is
			// never equal to itself.
			if(value == num.getValue()){
				return true;
			}
			return false;
		}
		else{
			// Only number declarations compare; any other kind throws instead of returning false.
			String errorStr = "" + decl.getId() + " is not a number declaration" +
								" like " + declarationId;
			throw new UncomparableException(errorStr);
		}
	
	}
	
	/**
	 * Gets if it is greater than other number declaration
	 * @param decl Declaration to compare it
	 * @return True if it is greater than other number declaration, false 
	 * 				otherwise
	 */
	public boolean compareGreaterThan(Declaration decl) throws UncomparableException{
	
		if(decl instanceof NumberDecl){
			NumberDecl num = (NumberDecl) decl;
			
			// Comparisons involving NaN are false, so neither greater nor less holds for it.
			if(value > num.getValue()){
				return true;
			}			
			return false;
		}
		else{
			String errorStr = "" + decl.getId() + " is not a number declaration" +
								" like " + declarationId;
			throw new UncomparableException(errorStr);
		}
	}
	
	/**
	 * Gets if it is less than other number declaration
	 * @param decl Declaration to compare it
	 * @return True if it is less than other number declaration, false 
	 * 				otherwise
	 */
	public boolean compareLessThan(Declaration decl) throws UncomparableException{
	
		if(decl instanceof NumberDecl){
			NumberDecl num = (NumberDecl) decl;
			
			if(value < num.getValue()){
				return true;
			}
			return false;
		}
		else{
			String errorStr = "" + decl.getId() + " is not a number declaration" +
								" like " + declarationId;
			throw new UncomparableException(errorStr);
		}
	
	}
}
