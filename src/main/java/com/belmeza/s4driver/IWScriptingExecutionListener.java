package com.belmeza.s4driver;

/**
 * This listener interface responds to script program end. End can be due to
 * user, i.e. application has called the {@code cancel} method of the runner,
 * or the program has ended. If the source of the end event was the runner
 * being canceled, then the {@code programExecutionCanceled} should be used,
 * while in the other case {@code programExecutionEnded} is called.
 * 
 * @see DDDComunicator
 */
public interface IWScriptingExecutionListener {

    /**
     * Called by timeTick when stepping stops, including after an execution error.
     */
    public void programExecutionEnded();

    /**
     * Called only from cancel.
     */
    public void programExecutionCanceled();
}
