package com.belmeza.ge.ui.commands;

import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.StatusListener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A menu and toolbar action with an id. Its texts and icon come from the resources under that id,
 * and its context is set when the {@link CommandManager} registers it. By default it is enabled
 * while the application is ready.
 */
public abstract class AbstractCommand extends AbstractAction implements StatusListener
{
    /**
     * Null until setContext is called.
     */
    protected ApplicationContext context;

    protected AbstractCommand(String id)
    {
        // "ID" is the key ApplicationResources.configureAction reads; NAME starts as the id so the
        // action shows something when the bundle has no text for it.
        putValue("ID", id);
        putValue(NAME, id);
    }

    public String getId()
    {
        return (String) getValue("ID");
    }

    public void setContext(ApplicationContext context)
    {
        this.context = context;
    }

    public ApplicationContext getContext()
    {
        return context;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The event itself is not passed on.
        doExecuteCommand();
    }

    public abstract void doExecuteCommand();

    @Override
    public void onStatusChanged(boolean status)
    {
        // Enabled exactly while the application is ready; subclasses override this to add their
        // own conditions.
        setEnabled(status);
    }
}
