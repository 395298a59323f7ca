package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.header.InstructionContainer;

/**
 * Everything that could be parsed is a command, but only one that can be executed on some level.
 */
public abstract class Instruction {

    /*
     * We slaan naast het lijnnummer ook de originele string op. Zo kunnen we meteen nuttige extra feedback geven.
     */
    protected int lineNumber;
    protected String originalString;

    protected InstructionContainer instrCont;

    /*
     * The next instruction in the linked list of instructions.
     */
    public Instruction next;

    /**
     * @param lineNumber
     *            The lineNumber the instruction appeared on. Partially for feedback.
     * @param originalString
     *            The originalString which appeared on this instruction.
     */
    protected Instruction(String lineNumber, String originalString) {
        // The line number must be a decimal string; anything else throws NumberFormatException
        // when the instruction is built.
        this.lineNumber = Integer.parseInt(lineNumber);
        this.originalString = originalString;
    }

    /**
     * Executes this instruction.
     */
    public abstract void execute() throws ExecuteException;
    
    /**
     * returns true if the execution has ended --> ready to execute the next step
     */
    public abstract boolean executionEnded();

    /**
     * Sets the instructionContainer. This will contain the declarations.
     * 
     * @param ownercontainer
     *            The instructionContainer
     */
    public void setContainer(InstructionContainer ownercontainer) {
        // Flow controllers pass their container on to the instructions added to them at that
        // moment.
        this.instrCont = ownercontainer;
    }

    /**
     * This retrieves the invoker.
     * 
     * @return The InstructionContainer.
     */
    public InstructionContainer getInstrCont() {
        return this.instrCont;
    }

    /**
     * The the original string that was parsed.
     * 
     * @return the original string as was given to the parser
     */
    public String getOriginalString() {
        return this.originalString;
    }

    /**
     * @return The lineNumber of the code that has been parsed.
     */
    public int getLineNumber() {
        return this.lineNumber;
    }

}
