package com.belmeza.sics4.instructions;

import com.belmeza.sics4.comunicator.FrameInterface;
import com.belmeza.sics4.comunicator.MotionType;
import com.belmeza.sics4.comunicator.MoveLocationInterface;
import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.KeyWord;
import com.belmeza.sics4.header.Task;

import java.util.ArrayList;

/**
 * Implements a movement of an entity to a location
 */
public class MoveToLocation extends MoveCommand implements MoveLocationInterface{
	/** Id of the location to be reached */
	private String locationId;
	/** Location to be reached at the moment of the execution*/
	private FrameInterface location;
	/** Utilized motion type */
	private MotionType motionType;
	/** Says if it has to use a default motion type or not */
	private boolean useDefaultMotionType = false;
		
		/**
		 * Constructor
		 * @param strLine
		 * @param strOrig
		 * @throws ValueException Speed, acceleration or motion type parsing 
		 * 	failure
		 */
		public MoveToLocation(String strLine,String strOrig, String entity,String strLocation,
				ArrayList<String> modSetValue) throws ValueException {	
			//stores the robot id, the speed, the acceleration, the motion type and the location id
			super(strLine,strOrig,entity,modSetValue);
			// The location is looked up only in init, so the one declared at execution time is
			// reached.
			locationId = strLocation;	
			
			//If use the default value for the motion type
			if(modSetValue.get(2).equals(KeyWord.DEFAULT.getValue())){
				useDefaultMotionType = true;
			}
			else{
				motionType = MotionType.parseType(modSetValue.get(2));
				if(motionType == null){				
					String errorStr = "" + modSetValue.get(2) + " is not a " +
						"valid value for the motiontype parameter";
					throw new ValueException(lineNumber,originalString,errorStr);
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
			// An unknown default motion type gives null with no error at this point.
			if(useDefaultMotionType){
				//obtains the default motion type value of the task owner of the instruction
				motionType = MotionType.parseType(((Task) instrCont).
						getModalParValue(KeyWord.MOTIONTYPE.getValue()));
			}
			
			//find entityId declaration in the repository
			Declaration ent = instrCont.findDeclaration(entityId);
			if(ent == null){
				String errorStr = "" + entityId + " doesn't correspond to a declaration " +
									"in the repository of " + instrCont.getId() + " task or " +
									"in the general repository";
				throw new DeclarationNotFoundException(lineNumber,originalString,errorStr);
			}		
			else if(ent instanceof EntityDeclaration){
				//aliasing
				entity = (EntityDeclaration) ent;
				//now find locationId declaration in the repository
				Declaration loc = instrCont.findDeclaration(locationId);
				if(loc == null){
					String errorStr = "" + locationId + " doesn't correspond to a declaration " +
										"in the repository of " + instrCont.getId() + " task or " +
										"in the general repository";
					throw new DeclarationNotFoundException(lineNumber,originalString,errorStr);
				}					
				else if(loc instanceof LocationInterface){
					//aliasing
					if(loc instanceof LocationDecl){
						location = (LocationDecl) loc;
					}
					else if(loc instanceof WorldLocationDecl){
						location = ((WorldLocationDecl) loc).getFrameInterface();
					}					
					//if the entity is not initialized
					if(entity.getValue().length() == 0){
						throw new ValueException(entity.getId() + " is not initialized.");
					}
					//gets a MotionStepper for this line of code
					stepper = instrCont.getComunicationDriver().moveToLocation(this);
				}
				else{
					String errorStr = "" + loc.getId() + " doesn't correspond to " +
										"a location";	
					throw new ClassException(lineNumber,originalString,errorStr);
				}
			}
			else{
				String errorStr = "" + ent.getId() + " doesn't correspond to " +
									"an entity declaration";
				throw new ClassException(lineNumber,originalString,errorStr);
			}
			
		}
		
		/**
		 * @see com.belmeza.sics4.comunicator.MoveLocationInterface#getMotionType()
		 */
		public MotionType getMotionType() {
			return motionType;
		}
	
		/**
		 * @see com.belmeza.sics4.comunicator.MoveLocationInterface#getLocation()
		 */
		public FrameInterface getLocation() {
			return location;
		}
}
