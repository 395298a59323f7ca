package com.belmeza.sics4.instructions;

import com.belmeza.sics4.conditions.Condition;

import java.util.ArrayList;

/**
 * The super class of the classes that control the flow statements. This class contains an array of Instructions that
 * are executed depending on a condition.
 */
public abstract class FlowController extends Instruction {
    
    // the instructions
    protected ArrayList<Instruction> instructionList = new ArrayList<Instruction>();
    
    // the conditional statement
    protected Condition condition = null;
    
    // needed for parsing
    protected String cond;
    
    // the instruction that is currently executing
    protected Instruction currentInstruction;

    /**
     * @param lineNumber
     * @param originalString
     * @param cond
     *            the conditional statement needed for parsing
     */
    protected FlowController(String lineNumber, String originalString, String cond) {
        super(lineNumber, originalString);
        this.cond = cond;
    }

    /**
     * @param instruction
     *            The instruction that is appended to the instruction list
     */
    public void addInstruction(Instruction instruction) {
        // Links the previous last instruction to the new one, so execution can walk the list
        // through next without indexes.
        int i = this.instructionList.size() - 1;
        if (i > -1) {
            this.instructionList.get(i).next = instruction;
        }
        this.instructionList.add(instruction);
        instruction.next = null;
        // Uses the container set at this moment; an instruction added before this controller gets
        // its own container keeps a null container.
        instruction.setContainer(this.instrCont);
    }

}
