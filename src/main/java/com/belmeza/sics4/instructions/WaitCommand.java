/*
 * Abstract base for the wait commands, holding only Command's line number and source text.
 */
package com.belmeza.sics4.instructions;

public abstract class WaitCommand extends Command {

    protected WaitCommand(String LineNumber, String originalString) {
        super(LineNumber, originalString);
    }
}
