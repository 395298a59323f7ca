package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.parsing.ConditionParser;
import com.belmeza.sics4.parsing.ParseException;

import java.io.ByteArrayInputStream;

/**
 * Controls an If-clause. We have three control statements for flow control. If while and for This is the If controller.
 */
public class IfController extends FlowController {

    /**
     * We create the IfController; its instructions are executed when the condition holds.
     * 
     * @param lineNumber
     * @param originalString
     * @param cond
     */
    public IfController(String lineNumber, String originalString, String cond) {
        super(lineNumber, originalString, cond);
    }

    @Override
    public void execute() throws ExecuteException {
        // A null condition marks a fresh entry into the if. The condition is checked only once for
        // each entry, not again when a suspended body instruction resumes.
        if (this.condition == null) {
            byte[] buffer = this.cond.getBytes();
            ByteArrayInputStream input = new ByteArrayInputStream(buffer);
            try {
                this.condition = new ConditionParser(input).createCondition(this.instrCont);
            } catch (ParseException ex) {
                throw new ExecuteException(this.lineNumber, this.originalString, ex.getMessage());
            }
            if (this.condition.verify() && this.instructionList.size() > 0) {
                this.currentInstruction = this.instructionList.get(0);
            } else {
                this.currentInstruction = null;
            }
        }
 
        while (this.currentInstruction != null) {
            this.currentInstruction.execute();
            if (!this.currentInstruction.executionEnded()) {
                // The body instruction has not finished. It stays current so the next execute call
                // continues it.
                break;
            }
            this.currentInstruction = this.currentInstruction.next;
        }
    }

    @Override
    public boolean executionEnded() {
        // Clearing the condition makes the next entry check the condition again.
        if (this.currentInstruction == null) {
            this.condition = null;
            return true;
        } else {
            return false;
        }
    }

}
