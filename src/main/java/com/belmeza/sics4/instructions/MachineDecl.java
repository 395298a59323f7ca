package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

/**
 * Implements a machine declaration. It stores the type that the machine belongs 
 * to so another entity can get it
 */
public class MachineDecl extends EntityDeclaration{

	/**
	 * Constructor for a world declaration without a value on it
	 * @param lineNumber
	 * @param originalString String read in the line of code 
	 * @param id Name to identify the instruction
	 */
	public MachineDecl(String lineNumber, String originalString, String id){
		// The type slot starts as an empty string rather than null, so a length check on it reads
		// "no type yet" without a null test.
		super(lineNumber,originalString,DeclarationType.MACHINE,RepositoryType.WORLDDEF,id);	
		completeId = new String();
	}

	/**
	 * Constructor for a world declaration with a valid value
	 * @param lineNumber
	 * @param originalString String read in the line of code
	 * @param id Name to identify the instruction
	 * @param strValue String with the mechanism type for the machine declaration
	 * @throws ValueException When the list doesn't have exactly one element, 
	 * a single mechanism type
	 */
	public MachineDecl(String lineNumber, String originalString,String id,ArrayList<String> strValue) throws ValueException {
		super(lineNumber,originalString,DeclarationType.MACHINE,RepositoryType.WORLDDEF,id);
		// A machine belongs to exactly one mechanism type; an empty list or a list with two or
		// more entries is rejected here rather than taking the first.
		if(strValue.size() == 1){ //the list must have only one value on it
			completeId = strValue.get(0);
		}
		else{
			throw new ValueException("Invalid value for a machine declaration");
		}
	}
	
	/**
	 * Constructor for a machine declaration that depends on the value of another entity
	 * @param lineNumber
	 * @param originalString String read in the line of code
	 * @param id Name to identify the instruction
	 * @param strValue String with the id of the machine declaration that this one depends
	 * @throws ValueException When value parsing fails
	 */
	public MachineDecl(String lineNumber, String originalString,String id,String strValue) throws ValueException {
		// Only the referenced id is stored here; the type is left for later resolution against
		// that other machine.
		super(lineNumber,originalString,DeclarationType.MACHINE,RepositoryType.WORLDDEF,id);
		//the value will be equal to other machine
		declString = strValue;
	}	
}
