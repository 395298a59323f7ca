/*
 * Links two entity declarations through the communication driver. Both names are resolved in order
 * through the instruction's container, and each must be an EntityDeclaration holding a non-empty
 * value before the two values are passed to attach.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;

public class Attach extends Command {
	private EntityDeclaration firstDecl;
	private EntityDeclaration secondDecl;
	private String firstName;
	private String secondName;
	
	public Attach(String l, String o, String f, String s){
       super(l,o);
       firstName=f;
       secondName=s;
       firstDecl=null;
       secondDecl=null;
	}
	
    public void execute() throws ExecuteException {
		Declaration fd = this.instrCont.findDeclaration(firstName);
		// The first name is fully checked before the second is looked up, so an error always
		// reports the first failing name.
		if (fd == null){
			String er = firstName+" doesn't correspond to a declaration in the repository of "+this.instrCont.getId()+
			" task or in the general repository";
			throw new DeclarationNotFoundException(this.lineNumber,this.originalString,er);
		}else if (fd instanceof EntityDeclaration){
			firstDecl = (EntityDeclaration) fd;
		}else{
			String er = fd.getId()+" is not an entity declaration";
			throw new ClassException(lineNumber,originalString,er);
		}
		Declaration sd = this.instrCont.findDeclaration(secondName);
		if (sd == null){
			String er = secondName+" doesn't correspond to a declaration in the repository of "+this.instrCont.getId()+
			" task or in the general repository";
			throw new DeclarationNotFoundException(this.lineNumber,this.originalString,er);
		}else if (sd instanceof EntityDeclaration){
			secondDecl = (EntityDeclaration) sd;
		}else{
			String er = sd.getId()+" is not an entity declaration";
			throw new ClassException(lineNumber,originalString,er);
		}
		// An empty value is treated as uninitialised. Both checks run before the driver is called,
		// so nothing is attached when either value is empty.
		if (firstDecl.getValue().length()==0){
			throw new ValueException(firstDecl.getId()+" is not initialized.");
		}
		if (secondDecl.getValue().length()==0){
			throw new ValueException(secondDecl.getId()+" is not initialized.");
		}
		instrCont.getComunicationDriver().attach(firstDecl.getValue(), secondDecl.getValue());
	}

	/**
	 * Attaching completes within one execute call.
	 */
	public boolean executionEnded() {
		return true;
	}

}
