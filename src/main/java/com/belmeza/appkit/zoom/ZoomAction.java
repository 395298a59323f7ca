/*
 * Toggleable toolbar action that installs its SizeHandler on the current ZoomManager when invoked.
 * A listener-support object reports the available ZoomManager; on each change the action moves its
 * property listener from the old manager to the new one, is enabled only while a manager exists,
 * and recomputes its selected state. The button shows selected while the manager's handler is this
 * exact instance.
 */
package com.belmeza.appkit.zoom;

import com.belmeza.appkit.cookies.SizeHandler;
import com.belmeza.appkit.cookies.ZoomManager;
import com.belmeza.appkit.utils.AKListenerSupport;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JToggleButton;

import org.openide.awt.Actions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;

public abstract class ZoomAction extends AbstractAction implements PropertyChangeListener, Presenter.Toolbar {
    private final SizeHandler handler;
    /**
     * Current ZoomManager, or null when none is available; replaced only in the listener callback.
     */
    ZoomManager cookie;
    
    public ZoomAction(SizeHandler handler, String key) {
        this.handler = handler;
        new AKListenerSupport(ZoomManager.class, true) {
            @Override
            protected final void changed(Object value) {
                ZoomManager zoomManager = (ZoomManager)value;
                // Detach from the old manager first so it no longer calls back into this action.
                if (cookie != null) {
                    ZoomAction.this.cookie.removePropertyChangeListener(ZoomAction.this);
                }
                cookie = (zoomManager != null) ? zoomManager : null;
                ZoomAction.this.setEnabled(cookie != null);
                refreshSelected();
                if (cookie != null) {
                    ZoomAction.this.cookie.addPropertyChangeListener(ZoomAction.this);
                }
            }
        };
        ResourceBundle bundle = NbBundle.getBundle(getClass());
        putValue(Action.NAME, bundle.getString("CTL_" + key));
        String iconBase = bundle.getString("ICN_" + key);
        putValue(Action.SMALL_ICON, ImageUtilities.loadImageIcon(iconBase, false));
        putValue("iconBase", iconBase);
        // Starts disabled until a ZoomManager is reported.
        setEnabled(false);
    }
    
    final void refreshSelected() {
        if (cookie != null) {
            // Identity comparison, so only this action's own handler instance marks it selected.
            putValue(Action.SELECTED_KEY, cookie.getSizeHandler() == handler);
        } else {
            putValue(Action.SELECTED_KEY, false);
        }
    }

    public Component getToolbarPresenter() {
        JToggleButton tb = new JToggleButton(this);
        Actions.connect(tb, this);
        // Shows only the icon on the button; the name moves to the tooltip.
        tb.setText(null);
        tb.setToolTipText((String)getValue(Action.NAME));
        return tb;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        cookie.setSizeHandler(handler);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        refreshSelected();
    }

    public SizeHandler getSizeHandler() {
        return handler;
    }
}
