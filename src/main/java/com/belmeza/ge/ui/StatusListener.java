package com.belmeza.ge.ui;

/**
 * Told when the application becomes busy (false) or ready (true) again, and on every change the
 * views and commands must follow.
 */
public interface StatusListener
{
    /**
     * Called on the event thread by EventManager; status is the manager's enabled value.
     */
    void onStatusChanged(boolean status);
}
