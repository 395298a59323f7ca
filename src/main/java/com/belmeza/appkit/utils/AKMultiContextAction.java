package com.belmeza.appkit.utils;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.swing.AbstractAction;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.WeakListeners;

/**
 * Context-aware action working on all instances of {@link #contextClass()} in its lookup (for
 * example every selected node). It is enabled while there is at least one.
 *
 * @param <T> type looked up in the context
 */
public abstract class AKMultiContextAction<T> extends AbstractAction
        implements ContextAwareAction, LookupListener {

    /**
     * Lookup the action works on.
     */
    protected final Lookup context;

    private Lookup.Result<T> result;

    protected AKMultiContextAction(Lookup context) {
        this.context = context;
    }

    public abstract Class<T> contextClass();

    /**
     * Runs the action on the current instances; the collection may be empty.
     */
    protected abstract void performAction(ActionEvent e, Collection<? extends T> instances);

    private Lookup.Result<T> getResult() {
        if (result == null) {
            result = context.lookupResult(contextClass());
            // A weak listener, so the context does not keep the action alive.
            result.addLookupListener(WeakListeners.create(LookupListener.class, this, result));
            // Sets the initial enabled state; result is assigned first because resultChanged reads
            // it.
            resultChanged(null);
        }
        return result;
    }

    @Override
    public void resultChanged(LookupEvent ev) {
        // Enabled while at least one instance exists, so it is disabled on an empty context.
        setEnabled(!result.allInstances().isEmpty());
    }

    @Override
    public boolean isEnabled() {
        getResult();
        return super.isEnabled();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Attaching a button starts the listening, so it shows the right state from the start.
        getResult();
        super.addPropertyChangeListener(listener);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // getResult() here makes sure the listener exists even if isEnabled was never asked.
        performAction(e, getResult().allInstances());
    }
}
