/*
 * Runs a FOR loop over a number or angle declaration, possibly spread across several calls to
 * execute. The first call resolves the loop variable, sets it to the start value and parses the
 * condition. The body then runs while the condition holds, and the step is added after each full
 * pass. When a body instruction has not ended, execute returns and the next call resumes at that
 * instruction; once the loop is done, executionEnded clears the parsed condition so that the next
 * execute starts over.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.KeyWord;
import com.belmeza.sics4.parsing.ConditionParser;
import com.belmeza.sics4.parsing.ParseException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * Controls the FOR loop. It contains a condition, a loop variable with the start value and a step. Other than that it is like a While
 * Controller.
 */
public class ForController extends FlowController {

    /**
     * This name is looked up in the container on the first execute and must name a NumberDecl or
     * an AngleDecl.
     */
    private String variableName;
    /**
     * The start value is parsed once in the constructor; for example, "1" gives 1.0.
     */
    private double startValue;
    /**
     * The step is added after every full pass. For example, "0.5" gives 0.5, and a negative step
     * counts down.
     */
    private double stepValue;
    /**
     * This is bound on the first pass. The declaration itself is updated, so its new value is
     * visible to the condition and to any instruction that reads that name.
     */
    private FloatDecl loopVariable;
    /**
     * This holds the result of the last condition check. It is kept across calls so that a resumed
     * body still increments and loops afterwards.
     */
    private boolean conditionHolds = false;

    /**
     * Stores all the information for later use The conditionString contains something like <var><cmp><value>
     * 
     * @param lineNumber
     * @param originalString
     * @param variableName
     * @param start
     * @param conditionString
     * @param step
     * @throws ValueException
     */
    public ForController(String lineNumber, String originalString, String variableName, String start,
            String conditionString, String step) throws ValueException {
        // The condition text is stored in FlowController.cond and is parsed only in execute, after
        // the loop variable has been set.
        super(lineNumber, originalString, conditionString);
        this.variableName = variableName;
        try {
            this.startValue = Double.parseDouble(start);
            this.stepValue = Double.parseDouble(step);
        } catch (NumberFormatException ex) {
            // Either value cannot be parsed as a double; the exception carries this line's number
            // and original text.
            throw new ValueException(this.lineNumber, this.originalString,
                    "start or step is not a numeric value");
        }
    }

    /**
     * A null condition marks a fresh start, so the setup below runs once per run of the loop and
     * is skipped on resumed calls.
     */
    @Override
    public void execute() throws ExecuteException {
        Declaration dec;
        NumberDecl nd;
        AngleDecl ad;

        // check variable and create conditional statement
        if (this.condition == null) {
            dec = this.instrCont.findDeclaration(this.variableName);
            if (dec == null) {
                String tmp = this.variableName + " doesn't correspond to a declaration in the repository of "
                        + this.instrCont.getId() + " task or in the general repository";
                throw new DeclarationNotFoundException(this.lineNumber, this.originalString, tmp);
            }
            // Any FloatDecl passes this check. NumberDecl is handled in the first branch, and
            // every other FloatDecl is handled as an AngleDecl.
            if (!(dec instanceof FloatDecl)) {
                String tmp = dec.getId() + " doesn't correspond to a number or angle declaration";
                throw new ClassException(this.lineNumber, this.originalString, tmp);
            }
            if (dec instanceof NumberDecl) {
                this.loopVariable = (NumberDecl) dec;
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(String.valueOf(this.startValue));
                // The start value passes through a temporary constant declaration because setValue
                // copies its value from another FloatDecl.
                nd = new NumberDecl("-5", "9", "temporary", KeyWord.CONSTDEF.getValue(), temp);
                this.loopVariable.setValue(nd);
            } else {
                this.loopVariable = (AngleDecl) dec;
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(String.valueOf(this.startValue));
                ad = new AngleDecl("6", "8", "temporary", KeyWord.CONSTDEF.getValue(), temp);
                this.loopVariable.setValue(ad);
            }

            byte[] buffer = this.cond.getBytes();
            ByteArrayInputStream input = new ByteArrayInputStream(buffer);
            try {
                // The condition is parsed against the same container, so names in it resolve to
                // the same declarations, including the loop variable.
                this.condition = new ConditionParser(input).createCondition(this.instrCont);
            } catch (ParseException ex) {
                throw new ExecuteException(this.lineNumber, this.originalString, ex.getMessage());
            }
        }

        // go into execution with a do while
        do {
            // For start 0, step 2 and condition i<5, the body runs with 0, 2 and 4. After the pass
            // with 4 the variable becomes 6, the check fails and the loop exits with the variable
            // left at 6. With an empty body the variable is still stepped until the condition
            // fails.
            if (this.currentInstruction == null) {
                // The condition is checked only at the start of a pass, never while the body is
                // partway through.
                this.conditionHolds = this.condition.verify();
                if (this.conditionHolds && this.instructionList.size() > 0) {
                    this.currentInstruction = this.instructionList.get(0);
                }
            }
            while (this.currentInstruction != null) {
                this.currentInstruction.execute();
                if (!this.currentInstruction.executionEnded()) {
                    return; // the current instruction has not ended yet, continue it on the next call
                }
                this.currentInstruction = this.currentInstruction.next;
            }
            // currentInstruction == null, so we can increment our loop variable.
            if (this.currentInstruction == null && this.conditionHolds) {
                // increment
                this.increment();
            }
        } while (this.conditionHolds);
    }

    /**
     * Reads the current value, adds stepValue and writes the sum back through a temporary
     * declaration; for example, a value of 4.0 with step 2 becomes 6.0.
     */
    private void increment() throws ExecuteException {
        // increment
        if (this.loopVariable instanceof NumberDecl) {
            ArrayList<String> loopTemp = new ArrayList<String>();
            loopTemp.add(String.valueOf(((NumberDecl)this.loopVariable).getValue() + this.stepValue));
            NumberDecl nd = new NumberDecl("4", "5", "temporary", KeyWord.CONSTDEF.getValue(), loopTemp);
            this.loopVariable.setValue(nd);
        } else {
            ArrayList<String> loopTemp = new ArrayList<String>();
            loopTemp.add(String.valueOf(((AngleDecl)this.loopVariable).getValue() + this.stepValue));
            AngleDecl ad = new AngleDecl("2", "5", "temporary", KeyWord.CONSTDEF.getValue(), loopTemp);
            this.loopVariable.setValue(ad);
        }
    }

    @Override
    public boolean executionEnded() {
        // The loop counts as ended only when no body instruction is pending and the last check
        // failed. Clearing the condition makes the next execute reset the variable and parse the
        // condition again.
        if (this.currentInstruction == null && !this.conditionHolds) {
            this.condition = null;
            return true;
        } else {
            return false;
        }

    }

}
