/*
 * Holds the current SizeHandler and notifies registered PropertyChangeListeners under
 * PROP_SIZEHANDLER when it is replaced. The starting handler is taken from the BestFitAction found
 * at the Actions/Zoom lookup path.
 */
package com.belmeza.appkit.cookies;

import com.belmeza.appkit.zoom.BestFitAction;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

public class ZoomManager {

    protected SizeHandler sizeHandler;
    public static final String PROP_SIZEHANDLER = "sizeHandler";

    public ZoomManager() {
        Lookup lkp = Lookups.forPath("Actions/Zoom");
        // Requires a BestFitAction at that path, because the lookup result is dereferenced
        // directly.
        sizeHandler = lkp.lookup(BestFitAction.class).getSizeHandler();
    }

    public SizeHandler getSizeHandler() {
        return sizeHandler;
    }

    public void setSizeHandler (SizeHandler sizeHandler) {
        SizeHandler old = this.sizeHandler;
        this.sizeHandler = sizeHandler;
        // PropertyChangeSupport sends no event when the old and new values are equal and non-null.
        changeSupport.firePropertyChange (PROP_SIZEHANDLER, old, sizeHandler);
    }

    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener (PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener (listener);
    }

    public void removePropertyChangeListener (PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
