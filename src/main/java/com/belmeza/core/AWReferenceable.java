package com.belmeza.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Abstract base class for objects that can be stored in a simulation
 * environment or that have a semantic detectable informatio used to classify
 * those objects.<br>
 * It defines an identifier property and it also provides an implementation
 * of event notification for property changing.
 */
public abstract class AWReferenceable {

    public static final String PROP_ID = "id";

    /**
     * Support for event firing.
     */
    private PropertyChangeSupport changeSupport;

    /**
     * This is the identifier for this class instance.
     */
    private String id;

    /**
     * Gets the current identifier of this element.
     * @return	The element identifier.
     */
    public String getId() {
        // The id may be null; the no-argument AWRS constructor never sets it.
        return id;
    }

    /**
     * Sets this element's identifier and notifies the change.
     * @param name	The new object name.
     */
    public void setId(String name) {
        // The old value is kept so the event carries it.
        String old = id;
        id = name;

        // notify the identifier change
        firePropertyChange(PROP_ID, old, id);
    }

    /**
     * Fires a property change event if support is configured for
     * this component.
     * @param prop	Property name.
     * @param old	Old value.
     * @param newVal	New value.
     */
    protected void firePropertyChange(String prop, Object old, Object newVal) {
        // Support is created lazily by the first listener, so with no listener an event is never
        // built.
        if( changeSupport != null )
            changeSupport.firePropertyChange(prop, old, newVal);
    }

    /**
     * Adds a listener for property changing.
     * @param l	Property change listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        if( changeSupport == null )
            changeSupport = new PropertyChangeSupport(this);

        changeSupport.addPropertyChangeListener(l);
    }

    /**
     * Removes a listener for property changing.
     * @param l	Property change listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        if( changeSupport != null )
            changeSupport.removePropertyChangeListener(l);
    }
}
