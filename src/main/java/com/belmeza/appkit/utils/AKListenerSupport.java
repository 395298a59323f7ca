package com.belmeza.appkit.utils;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.Utilities;

/**
 * Follows the first instance of a type in the global action context (the activated window's
 * lookup) and reports every change of it to {@link #changed}, with null when none is left.
 * Instances stay registered for the life of the application, so create them from long-lived
 * objects such as actions and managers.
 *
 * @param <T> type followed
 */
public abstract class AKListenerSupport<T> implements LookupListener {

    /**
     * Keeps the supports, and through them their lookup results, reachable: a result nobody
     * references stops reporting.
     */
    private static final List<AKListenerSupport<?>> SUPPORTS = new ArrayList<AKListenerSupport<?>>();

    private final Lookup.Result<T> result;
    /**
     * Compared by identity, so an equal but different instance is still reported.
     */
    private Object current;

    /**
     * @param type          type to follow
     * @param initialNotify when true, {@link #changed} is called at once with the current
     *                      instance (or null)
     */
    public AKListenerSupport(Class<T> type, boolean initialNotify) {
        Lookup context = Utilities.actionsGlobalContext();
        result = context.lookupResult(type);
        // The listener is strong, not weak; SUPPORTS and the result keep this support alive.
        result.addLookupListener(this);
        current = first();
        // Supports may be created from several threads.
        synchronized (SUPPORTS) {
            SUPPORTS.add(this);
        }
        if (initialNotify) {
            // changed() runs inside this constructor, before a subclass's own field initializers
            // have run.
            changed(current);
        }
    }

    private Object first() {
        for (T instance : result.allInstances()) {
            return instance;
        }
        return null;
    }

    @Override
    public final void resultChanged(LookupEvent ev) {
        Object value = first();
        if (value != current) {
            current = value;
            changed(value);
        }
    }

    /**
     * Called with the new instance of the type, or null when the context holds none.
     */
    protected abstract void changed(Object newValue);
}
