package com.belmeza.sics4.instructions;

import com.belmeza.sics4.comunicator.IWMotionStepper;
import com.belmeza.sics4.comunicator.MoveInterface;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.KeyWord;

import java.util.ArrayList;

/**
 * The super class for move instructions
 * This will keep the object with the data of the move instruction to be executed
 */
public abstract class MoveCommand extends Command implements MoveInterface{
	/** Speed value */
	protected double speed;
	/** Id of the entity to be moved */	
	protected String entityId; 
	/** Says if it has to use a default speed value or not */
	protected boolean useDefaultSpeed = false;
	/** Acceleration value */
	protected double acceleration;
	/** Says if it has to use a default acceleration value or not */
	protected boolean useDefaultAcceleration = false;
	/** The entity that will be moved */
	protected EntityDeclaration entity;
	/** Says if the command has finished its execution or not */
	protected boolean ended = false;
	/** Says if the command has already been started and is waiting for its 
	 * motion to end */
	protected boolean inited = false;
	/** Motion stepper returned by the communication driver, used to check 
	 * if the motion has finished */
	protected IWMotionStepper stepper; 
	

	/**
	 * Constructor
	 * @param strLine
	 * @param strOrig
	 * @param entity String with the entity id
	 * @param modSetValue List whose first element is the speed or the keyword default
	 * 			and whose second element is the acceleration or the keyword default
	 * @throws ValueException When a parameter value is not valid 
	 */
	protected MoveCommand(String strLine,String strOrig,String entity,
			ArrayList<String> modSetValue) throws ValueException{
		
		super(strLine,strOrig);		
		entityId = entity;
		
		//If use the default value for the speed
		if(modSetValue.get(0).equals(KeyWord.DEFAULT.getValue())){
			useDefaultSpeed = true;
		}
		else{
			//sets the speed
			speed = parseDouble(modSetValue.get(0));
		}
		
		//If use the default value for the acceleration
		if(modSetValue.get(1).equals(KeyWord.DEFAULT.getValue())){
			useDefaultAcceleration = true;
		}
		else{
			//sets the acceleration
			acceleration = parseDouble(modSetValue.get(1));
		}
	}

	/**
	 * Starts the command unless it has already been started
	 */
	public void execute() throws ExecuteException {
		// Repeated execute calls while a motion runs do nothing, so the driver gets one order per
		// run.
		if(inited){
			//the command has already been started
			return;
		}
		//it is sending the message
		inited = true;
		// ended is cleared before init so a finished state left from an earlier run is not
		// reported for this one.
		ended = false;	
		//inits the command
		init();
					
	}

	/**
	 * Inits the move command
	 * @throws ExecuteException
	 */
	protected abstract void init() throws ExecuteException;

	/**
	 * @see com.belmeza.sics4.comunicator.MoveInterface#getAcceleration()
	 */
	public double getAcceleration(){
		return acceleration;
	}
	
	/**
	 * @see com.belmeza.sics4.comunicator.MoveInterface#getSpeed()
	 */
	public double getSpeed(){
		return speed;
	}

	/**
	 * @see com.belmeza.sics4.comunicator.MoveInterface#getEntityId()
	 */	
	public String getEntityId() {
		// Returns the declaration's value, not entityId; valid only after init has resolved the
		// entity.
		return entity.getValue();
	}
	
	/**
	 * @see com.belmeza.sics4.comunicator.MoveInterface#useMaxSpeed()
	 */	
	public boolean useMaxSpeed(){
		// NaN is the marker for MAX, so maximum speed is asked for exactly when parseDouble read
		// the MAX keyword.
		return Double.isNaN(speed);
	}
	/**
	 * @see com.belmeza.sics4.comunicator.MoveInterface#useMaxAcceleration()
	 */	
	public boolean useMaxAcceleration(){
		return Double.isNaN(acceleration);
	}	
	/**
	 * Says if the motion has ended, asking the stepper when there is one
	 */
	public boolean executionEnded() {
		//gets the value from the stepper
		if(stepper != null){
			// The motion counts as ended while the stepper reports no time left; this overrides
			// any notifyMotionEnded call.
			ended = !stepper.timeUp();
		}
		//if it has ended
		if(ended){
			//allows the command to be started again
			inited = false;
		}
		// Clearing inited on completion lets the same instruction run again, for example inside a
		// loop.
		return ended;
	}
	
	/**
	 * @see com.belmeza.sics4.comunicator.MoveInterface#notifyMotionEnded()
	 */
	public void notifyMotionEnded() {
		ended = true;
	}

	/**
	 * Parses the string to double, taking as a valid values the cases
	 * where the string is MAX or a number
	 * @param value
	 * @return double parsed value, NaN for MAX
	 * @throws ValueException When the string is not max or a number
	 */
	protected double parseDouble(String value) throws ValueException{
		//max value
		if(value.equals(KeyWord.MAX.getValue())){
			// NaN works as a sentinel because no parsed number equals it; test it only with
			// Double.isNaN.
			return Double.NaN; 
		}
		else{
			try{
				//parses the value to double
				return Double.parseDouble(value);
			}
			catch(NumberFormatException e){
				//if the value is not defined as a number or max, just throw an error
				String errorStr = "" + value + " is not a valid value for the parameter";
				throw new ValueException(lineNumber,originalString,errorStr);
			}
		}		
	}
}
