package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.HashtableParserValue;
import com.belmeza.sics4.header.KeyWord;

/**
 * Creates different FlowControllers.
 */
public class FlowContFactory {

    /**
     * @param keyword
     *            The keyword that indentifies the type of flow controller needed
     * @param ownCont
     *            The HashtableParserValue that holds the options for the creation of this FlowController.
     * @return The FlowController that is created
     * @throws ValueException
     */
    public FlowController getFlowCont(String keyword, HashtableParserValue ownCont) throws ValueException {
        // Any keyword other than IF or WHILE builds a FOR controller, so an unknown keyword fails
        // on the missing FOR entries instead of being reported.
        FlowController flowCont;
        if (keyword.equals(KeyWord.IFKW.getValue())) {
            flowCont = new IfController(
                    ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0),
                    ownCont.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
                    ownCont.getValue(KeyWord.CONDITION.getValue())
                            .getValue(0));
        } else if (keyword.equals(KeyWord.WHILEKW.getValue())) {
            flowCont = new WhileController(
                    ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0),
                    ownCont.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
                    ownCont.getValue(KeyWord.CONDITION.getValue())
                            .getValue(0));
        } else {
            flowCont = new ForController(
                    ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0),
                    ownCont.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
                    ownCont.getValue(KeyWord.DECL.getValue()).getValue(0),
                    ownCont.getValue(KeyWord.STARTVALUE.getValue()).getValue(0),
                    ownCont.getValue(KeyWord.CONDITION.getValue()).getValue(0),
                    ownCont.getValue(KeyWord.STEP.getValue()).getValue(0));
        }
        return flowCont;
    }
}
