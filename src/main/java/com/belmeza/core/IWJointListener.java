package com.belmeza.core;

/**
 * Defines listeners for joint events.
 */
public interface IWJointListener {
    /**
     * Informs the listener that the specified joint has been removed
     * from the current astructure.
     * <p> The interested listeners must redefine this function to
     * perform tasks due to joint removal.
     * @param joint	Removed joint.
     */
    public void jointRemoved(AWJoint joint);
}
