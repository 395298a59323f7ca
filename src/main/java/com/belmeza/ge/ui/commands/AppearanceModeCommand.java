package com.belmeza.ge.ui.commands;

import com.belmeza.ge.domain.AppearanceManager;

import javax.swing.Action;

/**
 * Chooses what the viewer draws: the objects, the collision boxes, or both. There is one shared
 * command per mode; the one of the current mode is shown selected.
 */
public class AppearanceModeCommand extends AbstractCommand
{
    public static final AppearanceModeCommand[] commands;

    /**
     * One command per mode, built once when the class loads and kept in enum order, so a new mode
     * gets its command here.
     */
    static
    {
        AppearanceManager.Mode[] modes = AppearanceManager.Mode.values();
        commands = new AppearanceModeCommand[modes.length];
        for (int i = 0; i < modes.length; i++)
        {
            commands[i] = new AppearanceModeCommand(modes[i]);
        }
    }

    private final AppearanceManager.Mode mode;

    private AppearanceModeCommand(AppearanceManager.Mode mode)
    {
        super("appearanceMode" + mode + "Command");
        this.mode = mode;
        // Only the BOTH command starts selected.
        putValue(Action.SELECTED_KEY, mode == AppearanceManager.Mode.BOTH);
    }

    @Override
    public void doExecuteCommand()
    {
        context.environmentManager.appearanceManager.setMode(mode);
        // The selected flag is set across all mode commands, so exactly one stays selected, as in
        // a radio group.
        for (AppearanceModeCommand c : commands)
        {
            c.putValue(Action.SELECTED_KEY, c == this);
        }
        context.eventManager.fireChange(true);
    }
}
