package com.belmeza.appkit.tools;

import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.utils.AKContextAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * A viewer tool (camera, select, move, ...). At most one tool of a selection manager is active
 * at a time; running the action makes this tool the active one. Name and icon come from the
 * bundle keys "CTL_" and "ICN_" plus the tool's simple class name, and the action's
 * {@link Action#SELECTED_KEY} follows the active state so toggle buttons show it.
 */
public abstract class ToolAction extends AbstractAction {

    /**
     * Manager the tool works for; it holds the viewer and the selection.
     */
    protected final AKSelectionManager selectionManager;

    /**
     * Changed only through setActive, which keeps it and SELECTED_KEY in step.
     */
    private boolean active;

    protected ToolAction(AKSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
        // The bundle keys come from the simple class name, e.g. "CTL_MoveReference" for
        // MoveReference; a missing CTL_ key makes construction fail.
        AKContextAction.configure(this, getClass().getSimpleName());
        // Starts unselected to match active being false, so toggle buttons start released.
        putValue(Action.SELECTED_KEY, Boolean.FALSE);
    }

    /**
     * Called when the tool becomes active: install listeners on the viewer.
     */
    public abstract void activated();

    /**
     * Called when the tool stops being active: remove what {@link #activated()} installed.
     */
    public abstract void deactivated();

    /**
     * @return the key the tool is registered under in action maps
     */
    public abstract String getActionMapKey();

    /**
     * Activates or deactivates the tool; setting the current state again does nothing.
     */
    public void setActive(boolean value) {
        // The guard keeps activated() and deactivated() from running twice in a row for the same
        // state.
        if (active != value) {
            active = value;
            if (value) {
                activated();
            } else {
                deactivated();
            }
            // SELECTED_KEY is updated after the listeners are installed or removed.
            putValue(Action.SELECTED_KEY, Boolean.valueOf(value));
        }
    }

    /**
     * Makes this tool the active tool of its selection manager.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // This goes through the manager rather than calling setActive directly, so the manager can
        // keep a single tool active.
        selectionManager.setActiveTool(this);
    }
}
