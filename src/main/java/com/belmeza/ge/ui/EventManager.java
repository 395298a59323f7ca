package com.belmeza.ge.ui;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes the application status to the status listeners. While disabled (a task or an action is
 * running) the listeners are told false; change events then tell them the current status again,
 * so views redraw and commands update their enabled state.
 */
public class EventManager
{
    /**
     * Guarded by this; a listener added twice is kept once.
     */
    private final List<StatusListener> listeners = new ArrayList<StatusListener>();
    /**
     * False until the first setEnabled(true).
     */
    private boolean enabled;
    private boolean consumed;

    public synchronized void addStatusListener(StatusListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void addListener(StatusListener listener)
    {
        addStatusListener(listener);
    }

    public synchronized void removeStatusListener(StatusListener listener)
    {
        listeners.remove(listener);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Turns the application status on or off and tells every listener.
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        fireStatusChanged(enabled);
    }

    /**
     * Tells the listeners the given status, in the event thread.
     */
    public void fireStatusChanged(final boolean status)
    {
        // The snapshot is taken under the lock, and listeners are called outside it, so a listener
        // may add or remove listeners during the callback.
        final StatusListener[] copy;
        synchronized (this)
        {
            copy = listeners.toArray(new StatusListener[listeners.size()]);
        }
        Runnable r = new Runnable()
        {
            public void run()
            {
                for (StatusListener l : copy)
                {
                    l.onStatusChanged(status);
                }
            }
        };
        // On the event thread the listeners run before this returns; from another thread they run
        // later, with the listeners present at the call.
        if (EventQueue.isDispatchThread())
        {
            r.run();
        }
        else
        {
            EventQueue.invokeLater(r);
        }
    }

    /**
     * The model's structure changed: listeners are told the current status when changed is true.
     */
    public void fireStructureChanged(boolean changed)
    {
        // False does nothing; true sends the current enabled value again, not a new one.
        if (changed)
        {
            fireStatusChanged(enabled);
        }
    }

    /**
     * fireChange, notifyChange and requestRedraw all do exactly what fireStructureChanged does.
     */
    public void fireChange(boolean changed)
    {
        fireStructureChanged(changed);
    }

    public void notifyChange(boolean changed)
    {
        fireStructureChanged(changed);
    }

    /**
     * Asks the views to draw again.
     */
    public void requestRedraw(boolean redraw)
    {
        fireStructureChanged(redraw);
    }

    /**
     * Marks the last input event as handled by a tool.
     */
    public void setConsumed(boolean consumed)
    {
        // A plain flag: nothing here clears it, so whoever sets it must also reset it.
        this.consumed = consumed;
    }

    public boolean isConsumed()
    {
        return consumed;
    }
}
