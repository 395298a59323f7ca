/*
 * Implements a wait that ends when a condition becomes true. The condition text is parsed into a
 * Condition on the first execute call and then kept. Every execute call verifies it and stores the
 * result, which executionEnded returns, so the command finishes on the first call whose check
 * succeeds.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.conditions.Condition;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.parsing.ConditionParser;
import com.belmeza.sics4.parsing.ParseException;

import java.io.ByteArrayInputStream;

public class WaitFor extends WaitCommand {

    private boolean conditionMet = false;
    private Condition condition = null;
    private String conditionText;

    public WaitFor(String LineNumber, String originalString, String cond) {
        super(LineNumber, originalString);
        this.conditionText = cond;
    }

    @Override
    public boolean executionEnded() {
        return this.conditionMet;
    }

    @Override
    public void execute() throws ExecuteException {
        if (this.condition == null) {
            try {
                byte[] conditionArray = this.conditionText.getBytes();
                ByteArrayInputStream tokenStream = new ByteArrayInputStream(conditionArray);
                // Parsing runs once; parser and execution errors are both rethrown as
                // ExecuteException tagged with this command's line number and source text.
                this.condition = (new ConditionParser(tokenStream)).createCondition(instrCont);
            }
            catch (ParseException e) {
                throw (new ExecuteException(this.lineNumber, this.originalString, e.getMessage()));
            }
            catch (ExecuteException e) {
                throw (new ExecuteException(this.lineNumber, this.originalString, e.getMessage()));
            }
        }
        this.conditionMet = this.condition.verify();
    }
}
