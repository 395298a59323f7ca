/*
 * Lets an ObserverInterface register interest in the implementing object's location changes.
 */
package com.belmeza.sics4.instructions;

public interface LocationSubjectInterface {
    
    public void registerLocationInterest(ObserverInterface observer);
    
}
