/*
 * Lazily assembles the main toolbar: open-model buttons and save, a gap, camera-fit buttons,
 * another gap, then six toggle buttons for the editing tools fetched from the ToolManager by
 * class. Every button takes its behaviour and icon from an Action, with text cleared and focus
 * disabled. The result is built once and cached, so later calls return the same component. Outside
 * Mac the toolbar is wrapped in a panel with a horizontal separator below it.
 */
package com.belmeza.ge.ui;

import com.jgoodies.looks.HeaderStyle;
import com.belmeza.ge.Main;
import com.belmeza.ge.domain.ToolManager;
import com.belmeza.ge.domain.tools.AppearanceFiller;
import com.belmeza.ge.domain.tools.AppearanceSelector;
import com.belmeza.ge.domain.tools.CSSelector;
import com.belmeza.ge.domain.tools.MoveCsTool;
import com.belmeza.ge.domain.tools.MoveObjectsTool;
import com.belmeza.ge.domain.tools.ObjectSelector;
import com.belmeza.ge.ui.commands.CameraFitCommand;
import com.belmeza.ge.ui.commands.CommandManager;
import com.belmeza.ge.ui.commands.OpenModelCommand;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ApplicationToolBar
{
    /**
     * Width 16 and height 0, used by addSeparator as the gap between button groups.
     */
    private static final Dimension separatorSize = new Dimension(16, 0);
    private final ApplicationContext context;
    private JComponent toolBarPanel;

    public ApplicationToolBar(final ApplicationContext context)
    {
        this.context = context;
    }

    private static JButton createButton(final Action action)
    {
        // Not focusable, so clicking leaves keyboard focus where it was; the cleared text leaves
        // only the Action's icon.
        final JButton button;
        (button = new JButton(action)).setFocusable(false);
        button.setText("");
        // On Mac this client property asks the look and feel to draw toolbar-style buttons.
        if (Main.isMac)
            button.putClientProperty("JButton.buttonType", "toolbar");
        return button;
    }

    private static JToggleButton createToggleButton(final Action action)
    {
        final JToggleButton button;
        (button = new JToggleButton(action)).setFocusable(false);
        button.setText("");
        return button;
    }

    final JComponent getComponent()
    {
        // Built only on the first call; ApplicationWindow calls this twice, and the cache makes
        // both calls refer to the same component.
        if (toolBarPanel == null)
        {
            final JToolBar toolBar;
            (toolBar = new JToolBar()).setFloatable(false);
            toolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
            toolBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
            final CommandManager commandManager = context.commandManager;
            for (final OpenModelCommand command : OpenModelCommand.commands)
            {
                toolBar.add(createButton(command));
            }
            // The save action is looked up by its command name in the CommandManager.
            toolBar.add(createButton(commandManager.getAction("saveCommand")));
            toolBar.addSeparator(separatorSize);
            for (final CameraFitCommand command : CameraFitCommand.commands)
            {
                toolBar.add(createButton(command));
            }
            toolBar.addSeparator(separatorSize);
            final ToolManager toolManager = context.toolManager;
            // Each toggle uses the Action of the tool instance the ToolManager holds for that
            // class.
            toolBar.add(createToggleButton(toolManager.getTool(ObjectSelector.class).getToolAction()));
            toolBar.add(createToggleButton(toolManager.getTool(CSSelector.class).getToolAction()));
            toolBar.add(createToggleButton(toolManager.getTool(AppearanceSelector.class).getToolAction()));
            toolBar.add(createToggleButton(toolManager.getTool(AppearanceFiller.class).getToolAction()));
            toolBar.add(createToggleButton(toolManager.getTool(MoveObjectsTool.class).getToolAction()));
            toolBar.add(createToggleButton(toolManager.getTool(MoveCsTool.class).getToolAction()));
            final JComponent component;
            // On Mac the toolbar is used as is; elsewhere a BorderLayout panel puts it on top with
            // a separator underneath.
            if (Main.isMac)
            {
                component = toolBar;
            }
            else
            {
                final JPanel panel;
                (panel = new JPanel(new BorderLayout()))
                        .add(toolBar, "North");
                panel.add(new JSeparator(JSeparator.HORIZONTAL), "South");
                component = panel;
            }
            toolBarPanel = component;
        }
        return toolBarPanel;
    }
}
