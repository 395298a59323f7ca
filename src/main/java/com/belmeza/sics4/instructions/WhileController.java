/*
 * Runs a loop body of chained instructions while a parsed condition holds, spreading the work over
 * repeated execute calls. execute checks the condition only at the start of each pass and steps
 * through the instructions via next. It returns early when one reports it has not finished,
 * resuming from that same instruction on the next call. executionEnded reports completion once no
 * instruction is in progress and the last check failed.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.parsing.ConditionParser;
import com.belmeza.sics4.parsing.ParseException;

import java.io.ByteArrayInputStream;

public class WhileController extends FlowController {

    private boolean conditionHolds = false;

    public WhileController(String LineNumber, String originalString, String cond) {
        super(LineNumber, originalString, cond);
    }


    @Override
    public void execute() throws ExecuteException {
        // The condition text is parsed on first use and cached until executionEnded clears it.
        if (this.condition == null) {
            byte[] conditionArray =this.cond.getBytes();
            ByteArrayInputStream tokenStream = new ByteArrayInputStream(conditionArray);      
            try {
                this.condition = (new ConditionParser(tokenStream)).createCondition(instrCont);
            }
            catch (ParseException e) {
                throw(new ExecuteException(this.lineNumber,this.originalString,e.getMessage()));
            }
        }       
        while (true) {
            if (this.currentInstruction == null) { // start of a new iteration of the loop
                this.conditionHolds = this.condition.verify();
                // An empty body leaves currentInstruction null, so the pass ends at once.
                if (this.conditionHolds && (instructionList.size() > 0)) {                    
                    this.currentInstruction = this.instructionList.get(0);
                }
            }
            while (this.currentInstruction != null) {
                this.currentInstruction.execute();
                if (this.currentInstruction.executionEnded()) {
                    this.currentInstruction = this.currentInstruction.next;
                }
                else {
                    // The instruction has not finished: currentInstruction is kept so the next
                    // call resumes it.
                    return;
                }
            }
            if (!this.conditionHolds) { // the condition failed, the loop is finished
                return;
            }
        }
    }

    @Override
    public boolean executionEnded() {
        if ((this.currentInstruction == null) && (!this.conditionHolds)) {
            // Clearing the parsed condition makes the next execute parse the text again.
            this.condition = null;
            return true;
        } else {
            return false;
        }
    }
}
