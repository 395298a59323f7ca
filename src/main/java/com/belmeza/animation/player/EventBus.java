package com.belmeza.animation.player;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player's event bus: one instance for the whole program ({@link #getInstance()}), to which the starts,
 * the players and the plug-ins listen for what happens to the executions.
 */
public final class EventBus {

    /**
     * Told every event published on the bus, on the thread that published it.
     */
    public interface Listener {

        void onEvent(Event event, Object param);
    }

    /**
     * The events and their parameter.
     */
    public enum Event {
        /** A sequence started playing; the parameter is its running {@link Execution}. */
        EXECUTION_STARTED,
        /** A running {@link Execution} ended, at the end of its sequence or stopped; the parameter is it. */
        EXECUTION_ENDED,
        /** A sequence could not be loaded and is not played; the parameter is the exception. */
        LOAD_FAILED
    }

    private static final EventBus INSTANCE = new EventBus();

    /**
     * Copy-on-write: publish iterates a snapshot, so listeners may add or remove listeners during
     * an event, and several threads may publish without a lock.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a listener; one already added is not added twice.
     */
    public void addListener(Listener listener) {
        // A null listener is ignored.
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener. A failing listener is reported and does not keep the others from
     * hearing the event.
     */
    public void publish(Event event, Object param) {
        for (Listener listener : listeners) {
            try {
                listener.onEvent(event, param);
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are caught; an Error ends publishing and the remaining
                // listeners are not told.
                e.printStackTrace();
            }
        }
    }
}
