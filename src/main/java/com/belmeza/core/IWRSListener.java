package com.belmeza.core;

/**
 * Interface to be implemented by entities that need to know about
 * moves of generic reference systems in the world.
 * In particular this object is useful to listen changes to the
 * absolute position of a body.
 */
public interface IWRSListener {
    /**
     * Notifies that the absolute transform of a reference system changed.
     * The implementors can ignore this notification or perform other tasks for
     * synchronization.
     * @param system	The reference system that changed its absolute transform.
     */
    public void absoluteTransformChanged(AWRS system);

    /**
     * Notifies that a reference system has been removed: the listeners must perform
     * required action to deal with this situation.
     * @param system	The removed refsys.
     */
    public void referenceSystemRemoved(AWRS system);
}
