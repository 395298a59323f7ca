/*
 * Creates each command once, in a fixed order, and keeps them in an insertion-ordered map keyed by
 * command id. Every command passes through add, which hands it the application context, configures
 * its texts and icon from the resources, starts it disabled and subscribes it to status events, so
 * it enables itself later through onStatusChanged. Callers look commands up by id, and register
 * binds the accelerators of the built commands into a panel.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.collision.geometries.WGeometryType;
import com.belmeza.ge.common.ApplicationResources;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Builds every command of the application, gives each its context and its texts and icon from
 * the resources, makes it follow the application status, and finds it by id.
 */
public class CommandManager
{
    private final ApplicationContext context;
    /**
     * LinkedHashMap keeps construction order, so register walks the commands in the order the
     * constructor adds them; a later command with an id already present replaces the earlier one
     * in the map but keeps its position.
     */
    private final Map<String, AbstractCommand> commands = new LinkedHashMap<String, AbstractCommand>();

    public CommandManager(ApplicationContext context)
    {
        this.context = context;

        for (OpenModelCommand c : OpenModelCommand.commands)
        {
            add(c);
        }
        add(new SaveModelCommand(false));
        add(new SaveModelCommand(true));
        add(new ExportNodeToVRMLCommand());
        add(new ExportNodeToGTSCommand());
        add(new ConvertToCSXCommand());
        add(new CheckCollisionTreeCommand());
        add(new FitBoxCommand());
        add(new ExitCommand());

        add(new UndoCommand());
        add(new RedoCommand());
        add(new GoToParentCommand());
        add(new RenameCommand());
        add(new FindAndReplaceCommand());
        add(new AppearanceCommand());
        add(new MaterialCommand());
        add(new DeleteCommand());
        add(new GroupCommand());
        add(new MergeCommand());
        add(new SplitCommand());
        add(new SplitAppearanceCommand());
        add(new FlattenCommand());
        add(new CollapseCommand());
        add(new FlipSurfacesCommand());
        add(new SmoothSurfacesCommand());
        add(new CleanSurfacesCommand());
        add(new CreateFaceCommand());

        add(new SelectAllCommand());
        add(new SelectByAppearanceComand());
        add(new ShowAllCommand());
        add(new ShowSelectedCommand(true));
        add(new ShowSelectedCommand(false));
        add(new HideUnselectedCommand());
        for (AppearanceModeCommand c : AppearanceModeCommand.commands)
        {
            add(c);
        }
        add(new GhostEnabledCommand());
        add(new RootFrameVisibleCommand());
        for (CameraFitCommand c : CameraFitCommand.commands)
        {
            add(c);
        }

        // One collision-structure command per WGeometryType value, so a new geometry type gets its
        // command here without further changes.
        for (WGeometryType type : WGeometryType.values())
        {
            add(new CreateCSCommand(type));
        }

        add(new ViewerConfigCommand());
        add(new LicenseManagerCommand());
    }

    private void add(AbstractCommand command)
    {
        // The context is set first because the commands' onStatusChanged reads context fields, and
        // the command becomes a status listener a few lines below.
        command.setContext(context);
        ApplicationResources services = context.services;
        services.configureAction(command);
        // Whatever configureAction set, every command starts disabled until a status event lets it
        // decide for itself.
        command.setEnabled(false);
        context.eventManager.addStatusListener(command);
        commands.put(command.getId(), command);
    }

    public AbstractCommand getCommand(String id)
    {
        return commands.get(id);
    }

    /**
     * Same lookup as getCommand, typed as a Swing Action; an unknown id gives null.
     */
    public Action getAction(String id)
    {
        return commands.get(id);
    }

    /**
     * Binds the commands' accelerator keys in the panel, so they work wherever the focus is in the
     * window.
     */
    public void register(JPanel panel)
    {
        InputMap inputMap = panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = panel.getActionMap();
        for (AbstractCommand command : commands.values())
        {
            Object key = command.getValue(Action.ACCELERATOR_KEY);
            // Commands without a KeyStroke accelerator are skipped; the command id is the key that
            // links the input map entry to the action map entry.
            if (key instanceof KeyStroke)
            {
                inputMap.put((KeyStroke) key, command.getId());
                actionMap.put(command.getId(), command);
            }
        }
    }
}
