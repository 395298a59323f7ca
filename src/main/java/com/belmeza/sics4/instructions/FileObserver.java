package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ExecuteException;

/**
 * Wordt verwittigd wanneer een machine stopt.
 */
public interface FileObserver {

    /**
     * Called when a machine stops; the receiver may fail with an ExecuteException.
     */
    public void notifyMachineStopped() throws ExecuteException;

}
