/*
 * Resolves a named number declaration, rejects constants and other kinds, and copies the driver's
 * simulation time into it through a temporary NumberDecl so that the usual setValue copy applies.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.AssignmentException;
import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.header.Task;

public class ClockRead extends ClockCommand {
	private String timeName;
	private NumberDecl timeDecl;
	
	public ClockRead(String l, String o, String n){
       super(l,o);
       this.timeName=n;
       timeDecl=null;		
	}

	/* stores the current simulation time in the named number declaration
	*/
	public void execute() throws ExecuteException{
		Declaration t = this.instrCont.findDeclaration(timeName);
		if (t == null){
			String er = timeName+" doesn't correspond to a declaration in the repository of "+this.instrCont.getId()+
			" task or in the general repository";
			throw new DeclarationNotFoundException(this.lineNumber,this.originalString,er);
		}else{
			if (t instanceof NumberDecl){
				this.timeDecl = (NumberDecl) t;
				if (this.timeDecl.getRepositoryType() == RepositoryType.CONSTDEF){
					String er = this.timeDecl.getId()+
					" cannot be used to save the simulation time becuase it is a constant";
					throw new AssignmentException(this.lineNumber,originalString,er);
				}
				// The container is cast to Task to reach the communication driver, so this command
				// expects to run inside a task; another container type would raise
				// ClassCastException.
				Task task = (Task)instrCont;
				// String.valueOf turns the time into text, which is given to a temporary constant
				// NumberDecl that then acts as the source for setValue.
				NumberDecl sourceDecl = new NumberDecl("0","0","temporary", RepositoryType.CONSTDEF.type(), String.valueOf(task.getComunicationDriver().getSimulationTime()));				
				try{
					this.timeDecl.setValue(sourceDecl);
				}catch (UncomparableException ue){
					throw new UncomparableException(this.lineNumber,this.originalString,ue.getMessage());
				}		
			}else{
				String er = t.getId()+" is not a number declaration";
				throw new ClassException(this.lineNumber,this.originalString,er);
			}//else
		}//else
	}//execute
}
