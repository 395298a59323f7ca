package com.belmeza.core;

import java.util.ArrayList;
import java.util.List;

/**
 * This class maintains a list of listeners of a specified type, handing
 * out snapshots of it for notification.
 * @param	<E> type used for this listener list.
 */
public class WListenerList<E> {
    

    /**
     * Dirty flag: if set to true, upon request of the list a new snapshot
     * of the list is made, otherwise the current one is returned.
     */
    private boolean dirty = true;

    /**
     * Keeps the updated snapshot of the listeners: this shared information
     * is used to save requests of other snapshots whiel the list is not
     * modified.
     */
    private List<E> snapshot;
    /**
     * All changes go to this list; the snapshot is only read.
     */
    private List<E> listeners;

    /**
     * Creates a new (empty) listener list with no specified initial capacity.
     */
    public WListenerList() {
        listeners = new ArrayList<E>();
    }

    /**
     * Returns the listeners that are currently in the list: if no modification of
     * this collection has been performed since last call then the current snapshot
     * is returned otherwise a new snapshot is created.
     *
     * @return	The snapshot of the current list of listeners.
     */
    public List<E> getListeners() {
        if( dirty )
        {
            // A new list is built on every change, so a snapshot handed out earlier stays as it
            // was while the list changes.
            snapshot = new ArrayList<E>(listeners);
            dirty = false;
        }

        return snapshot;
    }

    /**
     * Adds a new listener to this collection.
     * Null listeners and listeners already registered are ignored.
     * @param listener	The new lister to be added.
     */
    public void add(E listener) {
        if( listener == null ) return;
        // The duplicate check scans the list itself, not the snapshot.
        if( listeners.contains(listener) ) return;	// avoid duplicates: traversal of this
                                                    // list is faster than the traversal of the snapshot

        listeners.add(listener);

        // signal a structural change
        dirty = true;
    }

    /**
     * Removes a listener from this collection.
     * @param listener	The listener to be removed.
     */
    public void remove(E listener) {
        if( listener == null ) return;
        listeners.remove(listener);
        // The list is marked dirty even if the listener was not present.
        dirty = true;
    }

    /**
     * Clears the listener collection.
     */
    public void clear() {
        if( snapshot != null )
            snapshot = new ArrayList<E>();

        listeners.clear();
        // A snapshot handed out earlier is left as it was; a new one is built on next request.
        dirty = true;	// rebuild the snapshot on next request
    }

    /**
     * Release any reference of this list of listeners: note that
     * after calling this method an {@link NullPointerException} will
     * be thrown upon call to any method.
     */
    public void dispose() {
        // clear vectors used to store listeners
        clear();
        listeners = null;
        snapshot = null;
    }


}
