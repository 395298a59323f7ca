package com.belmeza.sics4.instructions;

import com.belmeza.sics4.comunicator.FrameInterface;
import com.belmeza.sics4.comunicator.MotionType;
import com.belmeza.sics4.comunicator.MoveAlongInterface;
import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.KeyWord;
import com.belmeza.sics4.header.Task;

import java.util.ArrayList;

/**
 * Implements a movement along a path
 */
public class MoveAlong extends MoveCommand implements MoveAlongInterface{
	/** Id of the path to be followed */
	private String pathId;
	/** Path to be followed at the moment of the execution*/
	private PathDecl path;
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
		public MoveAlong(String strLine,String strOrig,String entity,String strPath,
				ArrayList<String> modSetValue) throws ValueException {	
			//stores the robot id, the speed, the acceleration, the motion type and the path id
			super(strLine,strOrig,entity,modSetValue);
			// The path is looked up only in init, so a path redeclared between parsing and
			// execution is the one followed.
			pathId = strPath;	
			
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
				// Defaults are read from the owning task when the command starts, not when it is
				// parsed, so a later modal change takes effect; the container must be a Task here.
				speed = parseDouble(((Task) instrCont).getModalParValue(
						KeyWord.SPEED.getValue()));
			}
			if(useDefaultAcceleration){
				acceleration = parseDouble(((Task) instrCont).getModalParValue(
						KeyWord.ACCELERATION.getValue()));
			}
			// Unlike the speed, an unknown default motion type gives null with no error.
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
				
				Declaration pthDecl = instrCont.findDeclaration(pathId);
				if(pthDecl == null){
					String errorStr = "" + pathId + " doesn't correspond to a declaration " +
										"in the repository of " + instrCont.getId() + " task or " +
										"in the general repository";
					throw new DeclarationNotFoundException(lineNumber,originalString,errorStr);
				}					
				if(pthDecl instanceof PathDecl){
					//aliasing
					path = (PathDecl) pthDecl;
					
					//if the entity is not initialized
					if(entity.getValue().length() == 0){
						throw new ValueException(entity.getId() + " is not initialized.");
					}
					//gets a MotionStepper for this line of code
					stepper = instrCont.getComunicationDriver().moveAlong(this);
				}
				else{
					String errorStr = "" + pthDecl.getId() + " doesn't correspond to " +
										"a path";	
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
		 * Gets the path
		 */
		public FrameInterface[] getPath() {
			// Valid only after init has set the path; before that this throws a
			// NullPointerException.
			return path.getPath();	
		}

		/**
		 * @see com.belmeza.sics4.comunicator.MoveAlongInterface#getMotionType()
		 */
		public MotionType getMotionType() {
			return motionType;
		}
		
}
