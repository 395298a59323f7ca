/*
 * Leaf holding a fixed number that never changes on its own.
 */
package com.belmeza.equation;

import java.util.List;

public class WConst extends AWTerminalValue {

    public WConst(double value) {
        super();
        this.value = value;
    }


    /**
     * Prints the double as Java formats it, so 2 becomes 2.0, followed by any dimensions inside
     * square brackets.
     */
    @Override
    public String getText() {
        StringBuilder b = new StringBuilder();
        b.append(value);
        if (getDimensions() != null) {
            b.append("[").append(getDimensions()).append("]");
        }
        return b.toString();
    }


    /**
     * A constant adds no variables to the list.
     */
    @Override
    public void getVariables(List<WVariable> variables) {

    }

}
