/*
 * Checked exception for a failed instruction operation, carrying the instruction and which
 * operation (initialize, exec, timed exec or rollback) was running.
 */
package com.belmeza.tnglib.runtime.elements;

public class ElementStateException extends Exception {
    public enum Operation {
        INIT, EXEC, EXEC_TIME, ROLLBACK
    }

    ;
    private final AWInstruction source;
    private final Operation state;

    public ElementStateException(AWInstruction source, Operation state) {
        this.source = source;
        this.state = state;
    }

    public AWInstruction getSource() {
        return source;
    }

    public Operation getState() {
        return state;
    }
}
