package com.belmeza.sics4.instructions;

/**
 * Subject interface, that an observer can observe.
 */
public interface SubjectInterface {
    
    /**
     * Registers o to be told about changes of this subject.
     */
    public void registerInterest(ObserverInterface o);
    
    public void deleteInterest(ObserverInterface o);
}
