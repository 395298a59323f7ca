/*
 * Creates the main frame and an ApplicationContext bound to it. The constructor calls the
 * configurer's hooks and visibility flags while placing the menu bar, toolbar (north), status bar
 * (south) and page (center). Event handling is enabled and commands registered only after
 * onPreWindowOpen has sized the window. Closing goes through the overridden dispose, which can
 * refuse to close.
 */
package com.belmeza.ge.ui;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class ApplicationWindow extends JFrame
{
    private final ApplicationWindowConfigurer configurer;
    final ApplicationContext                  context;
    private ApplicationStatusBar              statusBar;
    private ApplicationPage                   page;

    public ApplicationWindow(
            final ApplicationWindowConfigurer configurer)
    {
        this.configurer = configurer;
        context = new ApplicationContext(this);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(final WindowEvent e)
            {
                context.dispose();
            }
        });
        // Runs before any component is built, so tooltip and popup settings apply to all of them.
        this.configurer.onPreInitialize();
        setLayout(new BorderLayout());
        setIconImage(context.services.getIcon("application.icon").getImage());
        setTitle(context.services.getString("application.title"));
        // DISPOSE_ON_CLOSE routes the close button into the overridden dispose, where the close
        // can be refused.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        final ApplicationMenuBar menuBar = new ApplicationMenuBar();
        setJMenuBar(menuBar.createMenuBar(context));
        getJMenuBar().setVisible(this.configurer.isMenuBarVisible());
        statusBar = new ApplicationStatusBar(context);
        add(statusBar.getControl(), "South");
        statusBar.getControl().setVisible(this.configurer.isStatusBarVisible());
        final ApplicationToolBar toolBar = new ApplicationToolBar(context);
        add(toolBar.getComponent(), "North");
        toolBar.getComponent().setVisible(this.configurer.isToolBarVisible());
        page = new ApplicationPage(context);
        add(page.getControl(), "Center");
        this.configurer.onPreWindowOpen(this);
        // Enabled last, after every component the events may reach exists.
        context.eventManager.setEnabled(true);
        // The cast relies on the frame's default content pane, which Swing creates as a JPanel.
        context.commandManager
                .register((JPanel)getContentPane());
    }

    @Override
    public void dispose()
    {
        // The window closes only if the unsaved-changes prompt is not cancelled and the configurer
        // agrees; then the environment is disposed under its lock, the frame is released and the
        // JVM exits.
        if (context.documentManager.checkModified()
                && configurer.onPreWindowClose(this))
        {
            synchronized (context.environmentManager)
            {
                context.environmentManager.dispose();
            }
            super.dispose();
            System.exit(0);
        }
    }

    public ApplicationStatusBar getStatusBar()
    {
        return statusBar;
    }

    public ApplicationPage getPage()
    {
        return page;
    }

    public ApplicationContext getContext()
    {
        return context;
    }
}
