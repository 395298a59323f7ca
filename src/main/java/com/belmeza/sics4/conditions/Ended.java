package com.belmeza.sics4.conditions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.InstructionContainer;
import com.belmeza.sics4.instructions.Declaration;
import com.belmeza.sics4.instructions.MachineDecl;

/**
 * This class represents when an ended command is sent from a production machine.
 *<ul>
 * <li>
 * verify: indicates if the production machine has ended its job
 * </li>
 * </ul> 
 */
public class Ended extends Condition {
	private String fileName;
	/**
	 * Resolved once at construction; its value is read again at each verify call.
	 */
	private MachineDecl machineDecl;

	/**
	* Constructor 
	* @param fileName Name of the file of the job that has been completed
	* @param machineDeclName Name of the machine that is producing the file
	* @throws DeclarationNotFoundException
	* @throws ClassException
	*/
	public Ended(String fileName, String machineDeclName, InstructionContainer instrCont) throws DeclarationNotFoundException, ClassException {
		// The file name is stored as given, and only the machine name is resolved against the
		// container.
		this.fileName=fileName;
		this.instrCont=instrCont;

		//search the declaration
		Declaration decl = this.instrCont.findDeclaration(machineDeclName);

		// The lookup covers the task repository and then the general repository, as the message
		// below states.
		if (decl == null) {
			String msg = machineDeclName
							+ " doesn't correspond to a declaration in the repository of "
							+ this.instrCont.getId()
							+ " task or in the general repository";
			throw new DeclarationNotFoundException(msg);
		} else if (decl instanceof MachineDecl) {
			this.machineDecl = (MachineDecl) decl;
		} else {
			// The message uses the id of the declaration that was found, not the name that was
			// searched for.
			String msg = decl.getId()
					+ " doesn't correspond to a machine declaration";
			throw new ClassException(msg);
		}
	}
	/**
	* @return true if the machine ended its job, else return false
	*/	
	public boolean verify() throws ExecuteException {
		// An empty machine value counts as uninitialized; it is rejected before any request
		// reaches the communication driver.
		if (this.machineDecl.getValue().length() == 0) {
			throw new ValueException(this.machineDecl.getId()
					+ " is not initialized.");
		}
		// Each call queries the driver with the machine's current value, so the result can change
		// between calls.
		return (this.instrCont.getComunicationDriver().ended(this.fileName,this.machineDecl.getValue()));
	}
}
