package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;

/**
 * This class represent the detach command of an auxiliar task to the robot.
 *
 */
public class Detach extends Command {
	//Attributes

	private EntityDeclaration entityTo;
	private EntityDeclaration entityFrom;
	private String entityToId;
	private String entityFromId;

	/**
	 * Two-entity form: detaches entityFromId from entityToId.
	 */
	public Detach(String lineNumber, String originalString, String entityToId, String entityFromId	)
	{
		super(lineNumber, originalString);
		
		//Initializes attributes
		this.entityToId = entityToId;
		this.entityFromId = entityFromId;
	}

	/**
	 * Single-entity form used for detach ALL; a null entityFromId selects detachAll in execute.
	 */
	public Detach(String lineNumber, String originalString, String entityToId)
	{
		super(lineNumber, originalString);

		//Initializes attributes
		this.entityToId = entityToId;
		this.entityFromId = null;
	}

	@Override
	public void execute() throws ExecuteException
	{
		Declaration declaration = this.instrCont.findDeclaration(this.entityToId);

		if (declaration == null)
		{
			String message = this.entityToId + " doesn't correspond to a declaration in the repository of " +
					this.instrCont.getId() + " task or in the general repository";
			throw new DeclarationNotFoundException(this.lineNumber,this.originalString,message);
		}

		if (declaration instanceof EntityDeclaration)
		{
			entityTo = (EntityDeclaration) declaration;

			// A null source id means every entity is detached from the target.
			if(this.entityFromId != null) {
				Declaration declaration1 = this.instrCont.findDeclaration(this.entityFromId);
				if (declaration1 == null) {
					throw new DeclarationNotFoundException(this.lineNumber, this.originalString, "This id doesn't correspond to a declaration");
				}

				if (declaration1 instanceof EntityDeclaration) { //declaration found exists and is an entity
					entityFrom = (EntityDeclaration) declaration1;

					// Both entities must carry a non-empty complete id before the robot is
					// contacted; the target is checked first, so its error is the one reported
					// when both are empty.
					if (entityTo.getValue().length() == 0) { //check if entityTo has a valid value
						throw new ValueException(entityTo.getId() + " is not initialized.");
					} else if (entityFrom.getValue().length() == 0) { //check if entityFrom has a valid value
						throw new ValueException(entityFrom.getId() + " is not initialized.");
					}

					//Ask to the robot immediately.
					this.instrCont.getComunicationDriver().detach(entityTo.getValue(), entityFrom.getValue());

				} else { //declaration found exists but it isn't an entity
					String message = declaration1.getId() + " doesn't correspond to an entity declaration";
					throw new ClassException(this.lineNumber, this.originalString, message);
				}
			} else {
				if (entityTo.getValue().length() == 0) { //check if entityTo has a valid value
					throw new ValueException(entityTo.getId() + " is not initialized.");
				}
				this.instrCont.getComunicationDriver().detachAll(entityTo.getValue());

			}
		} else {
			String message = declaration.getId() + " doesn't correspond to an entity declaration";
			throw new ClassException(this.lineNumber, this.originalString, message);
		}
	}

	public boolean executionEnded()
	{
		return true;
	}
}
