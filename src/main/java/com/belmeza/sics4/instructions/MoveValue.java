package com.belmeza.sics4.instructions;

import com.belmeza.sics4.comunicator.MoveValueInterface;
import com.belmeza.sics4.comunicator.ValueType;
import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.KeyWord;
import com.belmeza.sics4.header.Task;

import java.util.ArrayList;

/**
 * Implements the move of a joint to reach a value
 */
public class MoveValue extends MoveCommand implements MoveValueInterface{
	/** Value for the joint movement */
	private double value;
	/** Id of the number or angle declaration holding the value, when the value 
	 * is not given as a number */
	private String valueId;
	/** Type of the value */
	private ValueType valueType;
	/** Says if it has to use a default value type or not */
	private boolean useDefaultValueType = false;
		
	
	/**
	 * Constructor
	 * @param strLine
	 * @param strOrig
	 * @param entityId String with the joint id belonging to a robot
	 * @param value String with the number value or the id of a number or 
	 * 			angle declaration
	 * @param modSetValue List with the speed, acceleration and 
	 * 		value type values defined in the 'modset' instruction
	 * @throws ValueException When the value type parsing fails	 
	 */
	public MoveValue(String strLine,String strOrig,String entityId, String value, 
			ArrayList<String> modSetValue) throws ValueException {	
		
		super(strLine,strOrig,entityId,modSetValue);
		// Text that parses as a double is a literal value; anything else is kept as the id of a
		// number or angle declaration and resolved in init.
		try{
			this.value = Double.parseDouble(value);
		}
		catch(NumberFormatException e){
			//not a number, so it is the id of a declaration
			this.valueId = value;
		}
		
		//If use the default value for the valueType
		if(modSetValue.get(2).equals(KeyWord.DEFAULT.getValue())){
			useDefaultValueType = true;
		}
		else{
			// Index 2 of the modal list is the value type here, not a motion type.
			valueType = ValueType.parseType(modSetValue.get(2));
			if(valueType == null){				
				throw new ValueException("Invalid value type");
			}			
		}
	}

	/**
	 * @see com.belmeza.sics4.instructions.MoveCommand#init()
	 */
	public void init() throws ExecuteException {	
		//parses the default values
		if(useDefaultSpeed){
			speed = parseDouble(((Task) instrCont).getModalParValue(
					KeyWord.SPEED.getValue()));
		}
		if(useDefaultAcceleration){
			acceleration = parseDouble(((Task) instrCont).getModalParValue(
					KeyWord.ACCELERATION.getValue()));
		}
		// Unlike the motion types, a missing default value type fails here at start.
		if(useDefaultValueType){
			//obtains the default value type of the task owner of the instruction
			valueType = ValueType.parseType(((Task) instrCont).getModalParValue(
					KeyWord.VALUETYPE.getValue()));
			if(valueType == null){
				throw new ExecuteException("Invalid default value type");
			}
		}
		
		//find entityId declaration in the repository
		Declaration ent = instrCont.findDeclaration(entityId);
		if(ent == null){
			String errorStr = "" + entityId + " doesn't correspond to a declaration " +
								"in the repository of " + instrCont.getId() + " task or " +
								"in the general repository";
			throw new DeclarationNotFoundException(lineNumber,originalString,errorStr);
		}		
		else try{
				//aliasing
				entity = (JointDecl) ent;
				//find valueId declaration in the repository (only when the value
				//was not given as a number)
				if(valueId != null){
					// ent is reused for the value lookup, so a ClassCastException from this point
					// on would name this declaration.
					ent = instrCont.findDeclaration(valueId);
					if(ent == null){
						String errorStr = "" + valueId + " doesn't correspond to a declaration " +
											"in the repository of " + instrCont.getId() + " task or " +
											"in the general repository";
						throw new DeclarationNotFoundException(lineNumber,originalString,errorStr);
					}		
					else if(ent instanceof FloatDecl){
						// Any FloatDecl is accepted, which covers both number and angle
						// declarations.
						value = ((FloatDecl) ent).getValue();
					}		
					else{
						String errorStr = "" + ent.getId() + " doesn't correspond to " +
											"a number or an angle declaration";	
						throw new ClassException(lineNumber,originalString,errorStr);
					}				
				}			
				//if the entity is not initialized
				if(entity.getValue().length() == 0){
					throw new ValueException(entity.getId() + " is not initialized.");
				}
				//send the order to move to the ComunicationDriver
				stepper = instrCont.getComunicationDriver().moveValue(this);
									
		}
		catch(ClassCastException e){
			//if: ((JointDecl) ent) fails because ent is not a JointDecl
			String errorStr = "" + ent.getId() + " doesn't correspond to " +
				"a joint declaration";	
			throw new ClassException(lineNumber,originalString,errorStr);
		}	
				
		
	}
	
	/**
	 * @see com.belmeza.sics4.comunicator.MoveValueInterface#getValue() 
	 */	
	public double getValue() {
		return value;
	}
	/**
	 * @see com.belmeza.sics4.comunicator.MoveValueInterface#getValueType()
	 */	
	public ValueType getValueType() {
		return valueType;
	}

}
