package com.belmeza.sics4.instructions;

/**
 * Breekt de uitvoering van de instructie container af.
 */
public class Exit extends Command {

    public Exit(String lineNumber, String originalString) {
        super(lineNumber, originalString);
    }

    @Override
    public void execute() {
        // The container is told to abort; this command never reports itself as ended.
        this.instrCont.abort();
    }

    @Override
    public boolean executionEnded() {
        return false;
    }

}
