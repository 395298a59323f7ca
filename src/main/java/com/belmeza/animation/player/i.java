package com.belmeza.animation.player;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player's event bus: one instance for the whole program ({@link #a()}), to which the starts,
 * the players and the plug-ins listen for what happens to the executions.
 */
public final class i {

    /**
     * Told every event published on the bus, on the thread that published it.
     */
    public interface a {

        void onEvent(b event, Object param);
    }

    /**
     * The events and their parameter.
     */
    public enum b {
        /** A sequence started playing; the parameter is its running {@link I}. */
        EXECUTION_STARTED,
        /** A running {@link I} ended, at the end of its sequence or stopped; the parameter is it. */
        EXECUTION_ENDED,
        /** A sequence could not be loaded and is not played; the parameter is the exception. */
        LOAD_FAILED
    }

    private static final i INSTANCE = new i();

    private final CopyOnWriteArrayList<a> listeners = new CopyOnWriteArrayList<a>();

    private i() {
    }

    public static i a() {
        return INSTANCE;
    }

    /**
     * Adds a listener; one already added is not added twice.
     */
    public void a(a listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void b(a listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every listener. A failing listener is reported and does not keep the others from
     * hearing the event.
     */
    public void a(b event, Object param) {
        for (a listener : listeners) {
            try {
                listener.onEvent(event, param);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
