package com.belmeza.sics4.instructions;

/**
 * Laat observers hun interesse registreren.
 */
public interface FileSubjectInterface {

    /**
     * Observers registered here are notified when a machine stops.
     */
    public void registerFileInterest(ObserverInterface obs);

}
