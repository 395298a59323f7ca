package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.Task;

import java.util.ArrayList;

/**
 * This class represent the create command of an auxiliar task to the robot.
 *
 */
public class Create extends Command
{
	//Attributes
	private BodyDecl bodyDecl;
	private LocationInterface location;

	/**
	 * Create's factory strips the quotes before this constructor is called, so the name is used as
	 * is.
	 */
	private String fileName;	//This attribute is initialized without the quotes symbols

	private String bodyName;
	private String locationId;

	//Methods
	/**
	 * Constructor of class Create.
	 */
	public Create(String lineNumber, String originalString, String bodyName, String fileName, String locationId)
	{
		super(lineNumber, originalString);

		//Initializes attributes
		this.bodyName = bodyName;
		this.locationId = locationId;
		this.fileName = fileName;
	}

	/**
	 * Method that executes the create command.
	 * @throws ExecuteException.
	 */
	public void execute() throws ExecuteException
	{
		// A fresh BodyDecl is built on every execution, with "0" as line number and original
		// string and the body name as its only value.
		ArrayList list = new ArrayList();
		list.add(this.bodyName);
		bodyDecl = new BodyDecl("0", "0", this.bodyName, list);

		Task instrCont = (Task) getInstrCont(); //container class of this instruction
		// The body is attached to the program of the containing task before execute, because
		// execute looks up and registers through its container.
		bodyDecl.setContainer(instrCont.getProgram());
		bodyDecl.execute();

		// Lookup uses this command's container, not the body's, so the location must be visible
		// from the current task or the general repository.
		Declaration declaration = this.instrCont.findDeclaration(locationId);

		if (declaration == null)
		{
			String message = locationId + " doesn't correspond to a declaration in the repository of " +
					this.instrCont.getId() + " task or in the general repository";
			throw new DeclarationNotFoundException(this.lineNumber,this.originalString,message);
		}

		if (declaration instanceof LocationInterface)
		{ //declaration found exists and is a location
			// A LocationInterface that is neither LocationDecl nor WorldLocationDecl leaves
			// location unset.
			if(declaration instanceof LocationDecl){
				this.location = (LocationDecl) declaration;
			}else if(declaration instanceof WorldLocationDecl){
				this.location = (WorldLocationDecl) declaration;
			}

			if (bodyDecl.getValue().length() == 0)
			{ //check if body has a valid value
				throw new ValueException(bodyDecl.getId() + " is not initialized.");
			}
			// Only world locations are checked for an empty value; plain locations go to the robot
			// without this check.
			if((this.location instanceof WorldLocationDecl) && (((WorldLocationDecl)location).getValue().length() == 0))
			{
				throw new ValueException(location.getLocId() + " is not initialized.");
			}

			//Ask to the robot immediately.
			this.instrCont.getComunicationDriver().create(bodyDecl.getValue(), this.fileName, location.getFrameInterface());
		}
		else
		{ //declaration found exists but it isn't a location
			String message = declaration.getId() + " doesn't correspond to a location";
			throw new ClassException(this.lineNumber, this.originalString, message);
		}
	}

	/**
	 * Method that indicates if the execution of the instruction has terminated.
	 * @return Whether ({@code true} or {@code false}) the execution of the instruction has terminated.
	 */
	public boolean executionEnded()
	{
		return true;
	}
}
