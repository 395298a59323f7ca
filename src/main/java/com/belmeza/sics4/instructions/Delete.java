/*
 * Deletes a body by its id. It looks the id up through this command's container and checks that
 * the declaration is a BodyDecl. It then removes the body from its repository and sends the body's
 * value to the communication driver. The driver call happens only after the value is found to be
 * non-empty.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;

/**
 * This class represent the delete command of an auxiliar task to the robot.
 *
 */
public class Delete extends Command
{
	//Attributes

	private BodyDecl bodyDecl;
	private String bodyId;

	//Methods
	public Delete(String lineNumber, String originalString, String bodyId)
	{
		super(lineNumber, originalString);
		this.bodyId = bodyId;
	}

	@Override
	public void execute() throws ExecuteException {
		Declaration declaration = this.instrCont.findDeclaration(this.bodyId);
		if ((declaration == null) ) {
			String message = this.bodyId + " doesn't correspond to a declaration in the repository of " +
					this.instrCont.getId() + " task or in the general repository";
			throw new DeclarationNotFoundException(message);
		}

		if (declaration instanceof BodyDecl) {
			this.bodyDecl = (BodyDecl) declaration;
			// The body is removed from its own container, which may not be this command's
			// container. Removal happens before the empty-value check, so a body with an empty
			// value is removed even when the ValueException below is thrown.
			this.bodyDecl.getInstrCont().removeDeclaration(this.bodyDecl);

			if (bodyDecl.getValue().length() == 0) { //check if body has a valid value
				throw new ValueException(bodyDecl.getId() + " is not initialized.");
			}
			this.instrCont.getComunicationDriver().delete(bodyDecl.getValue());
		} else { //is not a body
			String message = declaration.getId() + " doesn't correspond to an object";
			throw new ClassException(message);
		}
	}

	public boolean executionEnded() {
		// The deletion is sent during execute, so the command has finished once execute returns.
		return true;
	}
}
