package com.belmeza.appkit.utils;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.util.ContextAwareAction;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.util.WeakListeners;

/**
 * Context-aware action working on the first instance of {@link #contextClass()} found in its
 * lookup. It is enabled while such an instance exists; subclasses may manage the state themselves
 * in {@link #lookupChanged}. The lookup is listened to from the first time the action's state is
 * asked for (a menu item or button attaching, isEnabled, or a run), so subclass fields are set by
 * then.
 *
 * @param <T> type looked up in the context
 */
public abstract class AKContextAction<T> extends AbstractAction
        implements ContextAwareAction, LookupListener {

    /**
     * Lookup the action works on: the global action context, or the one given to
     * {@link #createContextAwareInstance}.
     */
    protected final Lookup context;

    private Lookup.Result<T> result;

    protected AKContextAction(Lookup context) {
        this.context = context;
    }

    /**
     * @return the type of the instance the action works on
     */
    public abstract Class<T> contextClass();

    /**
     * Runs the action on the current context instance, which may be null.
     */
    protected abstract void performAction(ActionEvent e, T instance);

    /**
     * Called whenever the context instance changes, after the enabled state was set to whether
     * one exists. The default does nothing.
     */
    protected void lookupChanged(T instance) {
    }

    /**
     * Deferred until the state is first needed, so contextClass() and subclass fields are ready by
     * then.
     */
    private void init() {
        if (result == null) {
            result = context.lookupResult(contextClass());
            // A weak listener, so the lookup result does not keep the action alive; the result
            // itself is held by the field.
            result.addLookupListener(WeakListeners.create(LookupListener.class, this, result));
            // Sets the enabled state from the context as it is now, before any change event
            // arrives.
            resultChanged(null);
        }
    }

    @Override
    public void resultChanged(LookupEvent ev) {
        // Only the first instance counts, even when the context holds several.
        T instance = context.lookup(contextClass());
        // The enabled state is set before lookupChanged, so a subclass can override it there.
        setEnabled(instance != null);
        lookupChanged(instance);
    }

    @Override
    public boolean isEnabled() {
        init();
        return super.isEnabled();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // A button or menu item attaching starts the listening, so it shows the right enabled
        // state from the start.
        init();
        super.addPropertyChangeListener(listener);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        init();
        // The instance may be null, for example when the action is run while disabled.
        performAction(e, context.lookup(contextClass()));
    }

    /**
     * Sets the name and icon of an action from the Bundle.properties of the action's package:
     * NAME from "CTL_" + id, and, where the bundle has them, the icon resource from "ICN_" + id
     * (as "iconBase" and SMALL_ICON) and the tooltip from "HINT_" + id.
     */
    public static void configure(Action action, String id) {
        ResourceBundle bundle = NbBundle.getBundle(action.getClass());
        // getString throws when the "CTL_" key is missing; the icon and tooltip keys are optional.
        action.putValue(Action.NAME, bundle.getString("CTL_" + id));
        if (bundle.containsKey("ICN_" + id)) {
            String iconBase = bundle.getString("ICN_" + id);
            action.putValue("iconBase", iconBase);
            // false loads the icon without looking for localized variants.
            action.putValue(Action.SMALL_ICON, ImageUtilities.loadImageIcon(iconBase, false));
        }
        if (bundle.containsKey("HINT_" + id)) {
            action.putValue(Action.SHORT_DESCRIPTION, bundle.getString("HINT_" + id));
        }
    }
}
