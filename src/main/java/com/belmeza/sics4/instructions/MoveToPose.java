package com.belmeza.sics4.instructions;

import com.belmeza.sics4.comunicator.MotionType;
import com.belmeza.sics4.comunicator.MovePoseInterface;
import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.KeyWord;
import com.belmeza.sics4.header.Task;

import java.util.ArrayList;

/**
 * Implements a movement of a machine to a pose
 */
public class MoveToPose extends MoveCommand implements MovePoseInterface{
	/** Id of the pose declaration to be reached */
	private String poseId;
	/** Pose to be reached at the moment of the execution*/
	private PoseDecl pose;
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
		public MoveToPose(String strLine,String strOrig, String entity,
				String strPose,ArrayList<String> modSetValue)
			throws ValueException {	
			//stores the robot id, the speed, the acceleration, the motion type and the pose id
			super(strLine,strOrig,entity,modSetValue);
			// The pose is resolved only in init, so the value current at execution time is used.
			poseId = strPose;	
			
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
			// An unknown default motion type gives null with no error here.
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
			else if(ent instanceof MachineDecl){
				//aliasing
				entity = (MachineDecl) ent;
				//now finds poseId declaration in the repository
				Declaration pos = instrCont.findDeclaration(poseId);
				if(pos == null){
					String errorStr = "" + poseId + " doesn't correspond to a declaration " +
										"in the repository of " + instrCont.getId() + " task or " +
										"in the general repository";
					throw new DeclarationNotFoundException(lineNumber,originalString,errorStr);
				}					
				if(pos instanceof PoseDecl){
					//aliasing
					pose = (PoseDecl) pos;				
					//if the entity is not initialized
					if(entity.getValue().length() == 0){
						throw new ValueException(entity.getId() + " is not initialized.");
					}
					//send the order to move to the ComunicationDriver
					instrCont.getComunicationDriver().moveToPose(this);
				}
				else{
					String errorStr = "" + pos.getId() + " doesn't correspond to " +
										"a pose";	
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
		 * @see com.belmeza.sics4.comunicator.MovePoseInterface#getPose()
		 */
		public Double[] getPose() {
			// Valid only after init has resolved the pose.
			return pose.getPose();	
		}

		/**
		 * @see com.belmeza.sics4.comunicator.MovePoseInterface#getMotionType()
		 */
		public MotionType getMotionType() {
			return motionType;
		}	
}
