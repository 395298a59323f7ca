/*
 * Single-listener change notification: setObserver replaces any earlier listener, null detaches
 * it, and fireChanged sends a ChangeEvent whose source is the changed object.
 */
package com.belmeza.ge.ui.support.properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Observable {

    private ChangeListener listener;

    /** Notifies the observer, if one is set, about the change */
    protected final void fireChanged() {
        if (listener != null) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    public ChangeListener getObserver() {
        return listener;
    }

    public void setObserver(ChangeListener listener) {
        this.listener = listener;
    }
}
