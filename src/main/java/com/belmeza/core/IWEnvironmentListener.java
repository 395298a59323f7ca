package com.belmeza.core;

/**
 * Interface to be implemented for receiving notifications about changes
 * in the condition of an environment.
 */
public interface IWEnvironmentListener {
    /**
     * Notifies that a joint has been added to a simulation environment.
     * @param joint	Joint just added.
     */
    public void jointCreated(AWJoint joint);

    /**
     * Notifies that a reference system has been added to environment object
     * collection.
     * @param system	Added reference system.
     */
    public void referenceSystemAdded(AWRS system);

    /**
     * Notifies that the environment has been cleared of any object/joint/
     * joint variable defined in it.
     * @param env	The environment itself.
     */
    public void environmentCleared(WEnvironment env);
}
