package com.belmeza.sics4.instructions;

import com.belmeza.sics4.comunicator.FrameInterface;
import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;

/**
 * Represents the modify instruction of the IOL language.
 * The parameters of the instruction are the id of object whose features and attributes will be modified,
 * the body whose features replace them and the location where the object is modified
 */
public class Modify extends Command{

	/** Id of the body whose features will be used to replace the features of the target body */
	private String bodyId;
	/** String read at the parsing of the body feature declaration */
	private String bodyValue;
	/** Id of the object whose features and attributes will be modified */
	private String objectId;
	/** Object whose features and attributes will be modified */
	private BodyDecl targetBody;
	/** Body whose features will replace the features of the target body */
	private BodyDecl replacementBody;
	/** Location where the object will be modified */
	private FrameInterface location;
	/** Id of the location */
	private String locationId;
	
	/**
	 * Constructor for a modify instruction
	 * @param lineNumber
	 * @param originalString String read in the line of code
	 * @param objectId Id of the object whose features will be modified
	 * @param bodyId Id of the body whose features and attributes will replace the features and 
	 * attributes of the target body
	 * @param bodyValue String with the body actual value
	 * @param locationId Id of the location where the object will be modified
	 */
	public Modify(String lineNumber, String originalString, String objectId, String bodyId, 
				String bodyValue, String locationId){
		super(lineNumber,originalString);
		
		this.objectId = objectId;		
		this.bodyId = bodyId;
		this.bodyValue = bodyValue;
		this.locationId = locationId;
		
	}
	
	/**	 
	 * @see com.belmeza.sics4.instructions.Command#execute()
	 */
	public void execute() throws ExecuteException {	
		//find objectId declaration in the repository
		Declaration target = instrCont.findDeclaration(objectId);
		// The lookup searches this task's repository and then the general one, so null means
		// neither holds the id.
		if(target == null){
			String errorStr = "" + objectId + " doesn't correspond to a declaration in the " +		
								"repository of " + instrCont.getId() + " task or in the " +
								"general repository";
			throw new DeclarationNotFoundException(lineNumber,originalString,errorStr);
		}	
		else if(target instanceof BodyDecl){
			//aliasing
			targetBody = (BodyDecl) target;
			//creates an instance of the body
			replacementBody = new BodyDecl("0","0",bodyId,bodyValue);
			// It must share the target's container before execute so that its value resolves in
			// the same repository as the body it replaces.
			replacementBody.setContainer(targetBody.getInstrCont());
			replacementBody.execute();
			
			//find locationId declaration in the repository
			Declaration loc = instrCont.findDeclaration(locationId);
			if(loc == null){
				String errorStr = "" + locationId + " doesn't correspond to a declaration in the " +		
									"repository of " + instrCont.getId() + " task or in the " +
									"general repository";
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
				//removes the target body from the repository
				targetBody.getInstrCont().removeDeclaration(targetBody);
				
				//if either reference or targetBody are not initialized
				if(targetBody.getValue().length() == 0){
					throw new ValueException(targetBody.getId() + " is not initialized.");
				}
				if(replacementBody.getValue().length() == 0){
					throw new ValueException(replacementBody.getId() + " is not initialized.");
				}
				// location holds a LocationDecl or the frame from a WorldLocationDecl, so this
				// branch runs only if that frame is itself a WorldLocationDecl.
				if(location instanceof WorldLocationDecl){
					WorldLocationDecl wLoc = (WorldLocationDecl) location;
					if(wLoc.getValue().length() == 0){
						throw new ValueException("required location is not initialized.");
					}
				}
				//send the modify order to the ComunicationDriver
				instrCont.getComunicationDriver().modify(targetBody.getValue(),
						replacementBody.getValue(),location);				
			}	
			else{
				String errorStr = "" + loc.getId() + " doesn't correspond to " +
						"a location";
				throw new ClassException(lineNumber,originalString,errorStr);
			}		
		}
		else{
			String errorStr = "" + target.getId() + " doesn't correspond to " +
								"an object";
			throw new ClassException(lineNumber,originalString,errorStr);
		}	
		
	}
	
	/**
	 * @see com.belmeza.sics4.instructions.Command#executionEnded()
	 */
	public boolean executionEnded() {	
		// Modify hands its order to the driver in one call and has no motion to wait for, so it
		// counts as finished at once.
		return true;
	}
}
