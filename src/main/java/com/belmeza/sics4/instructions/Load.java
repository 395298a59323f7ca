package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;

/**
 * Classe que representa a instrucao LOAD de SICS.
 */
public class Load extends Command {

	/**
	 * Nome da maquina a ser carregada.
	 */
	private String targetName;

	/**
	 * Nome da declaracao de maquina que sera carregada.
	 */
	private String declarationName;

	/**
	 * Armazena temporariamente a declaracao de maquina que sera carregada.
	 */
	private MachineDecl machineDecl;

	/**
	 * Construtor da instrucao LOAD.
	 * 
	 * @param line
	 *            numero da linha do codigo sics.
	 * @param instr
	 *            string original da linha de codigo sics.
	 * @param targetName
	 *            nome da maquina a ser carregada.
	 * @param make
	 *            nome da declaracao de maquina que sera carregada.
	 */
	public Load(String line, String instr, String targetName, String make) {
		super(line, instr);
		this.targetName = targetName;
		this.declarationName = make;
	}

	@Override
	public void execute() throws ExecuteException {
		// The declaration is resolved only when the instruction runs, so a machine declared or
		// reassigned earlier in the task is seen with its current value.
		Declaration declr = instrCont.findDeclaration(declarationName);
		if (declr == null) {
			String msg = declarationName + " doesn't correspond to"
					+ " a declaration in the repository of " + instrCont.getId()
					+ " task or in the general repository";
			throw new DeclarationNotFoundException(lineNumber, originalString,
					msg);
		}
        // Only a machine declaration can be loaded; any other declaration kind found under the
        // name is rejected rather than sent to the driver.
        if (declr instanceof MachineDecl) {
			machineDecl = (MachineDecl) declr;
		} else {
			String msg = declr.getId() + " doesn't correspond to a machine";
			throw new ClassException(lineNumber, originalString, msg);
		}
		//Verifica se a maquina foi inicializada
        if(this.machineDecl.getValue().length() == 0){
            throw new ValueException(machineDecl.getId() + " is not initialized.");
        }
		instrCont.getComunicationDriver().load(targetName, machineDecl.getValue());
	}

	@Override
	public boolean executionEnded() {
		return true;
	}

}
