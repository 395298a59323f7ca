/*
 * Instruction that sets one named modal parameter of the enclosing task to a value held as text;
 * it finishes in a single execute call.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.Task;

/**
 * Set the value of a modal parameter of a task.
 */
public class SetModalParameter extends Command {
    
    private String parameterName;
    private String parameterValue;
    
    public SetModalParameter(String ln, String os, String parameterName, String parameterValue) {
        super(ln, os);
        
        this.parameterName = parameterName;
        this.parameterValue = parameterValue;
    }
    
    
    @Override
    public void execute() throws ExecuteException{
        // The container must be a Task, otherwise the cast throws ClassCastException.
        Task t = (Task)this.instrCont;
        try {
            t.setModalParValue(this.parameterName, this.parameterValue);
        } catch (ValueException ve) {
            // The parameter error is thrown again with this instruction's line number and original
            // text, keeping the task's message.
            throw new ValueException(this.lineNumber, this.originalString, ve.getMessage());
        }
    }
    
    
    /**
     * Execution ends after a single call of execute().
     */
    @Override
    public boolean executionEnded() {
        return true;
    }
}
