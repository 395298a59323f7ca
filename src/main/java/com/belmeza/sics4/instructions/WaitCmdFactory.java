/*
 * Builds a wait command from a parsed record: when the WAITKW entry equals the FOR keyword it
 * makes a WaitFor from the CONDITION text, otherwise a WaitValue from the TIME text.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.HashtableParserValue;
import com.belmeza.sics4.header.KeyWord;

public class WaitCmdFactory {

    public WaitCommand getWaitCmd(String LineNumber, HashtableParserValue waitRec) throws ValueException {
        if (waitRec.getValue(KeyWord.WAITKW.getValue()).getValue(0).equals(KeyWord.FORKW.getValue())){
            return new WaitFor(waitRec.getValue(KeyWord.LINEN.getValue()).getValue(0),waitRec.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),waitRec.getValue(KeyWord.CONDITION.getValue()).getValue(0));
        }
        else{
            // Any other WAITKW value is treated as a timed wait; a non-numeric TIME makes the
            // WaitValue constructor throw ValueException.
            return new WaitValue(waitRec.getValue(KeyWord.LINEN.getValue()).getValue(0), waitRec.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), waitRec.getValue(KeyWord.TIME.getValue()).getValue(0));
        }
    }
}
