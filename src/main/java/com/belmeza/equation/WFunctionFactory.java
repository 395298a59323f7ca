/*
 * Turns equation text into an equation tree by running the equation parser over it with the
 * variable source table, so that names in the text resolve to their sources.
 */
package com.belmeza.equation;

import com.belmeza.equation.parser.ParseException;
import com.belmeza.equation.parser.TokenMgrError;
import com.belmeza.equation.parser.WEquationParser;

import java.io.StringReader;

public class WFunctionFactory {
    IWVariableSourceTable variableSources;

    public WFunctionFactory(IWVariableSourceTable sourceTable) {
        variableSources = sourceTable;
    }

    /**
     * A parse failure and a token error, which is an Error rather than an exception, both surface
     * as IllegalArgumentException carrying the parser's message, so callers catch a single type.
     */
    public AWFunction getFunction(String equationText)
            throws IllegalArgumentException {
        AWFunction function;

        try {
            WEquationParser parser = new WEquationParser(
                    new StringReader(equationText));
            function = parser.transformEquation(variableSources);
        } catch (ParseException p) {
            throw new IllegalArgumentException("Equation not valid: "
                    + p.getMessage());
        } catch (TokenMgrError t) {
            throw new IllegalArgumentException("Equation not valid, token error: "
                    + t.getMessage());
        }
        return function;
    }

}
