/*
 * Passes the toggle's checked state to the appearance manager's ghost setting and then fires a
 * change through the event manager.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import javax.swing.Action;

/**
 * Toggle command whose checked state is kept in the action's Action.SELECTED_KEY value.
 */
public class GhostEnabledCommand extends AbstractCommand {
    public GhostEnabledCommand() {
        super("ghostEnabledCommand");
        // Starts unchecked, so ghosting stays off until the toggle is first selected.
        putValue(Action.SELECTED_KEY, Boolean.FALSE);
        AppState.state = 3;
    }

    @Override
    public void doExecuteCommand() {
        // A null or FALSE value reads as false.
        boolean state = getValue(Action.SELECTED_KEY) == Boolean.TRUE;
        context.environmentManager.appearanceManager.setGhostEnabled(state);
        context.eventManager.fireChange(true);
    }
}
