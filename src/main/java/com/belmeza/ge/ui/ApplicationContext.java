/*
 * Creates the application's managers and passes itself to those that need the context. It
 * registers most of them in the NetBeans default lookup so other code can find them by type. Field
 * initializers build the event manager, resources, icon cache, task and material managers and
 * cursor builder before the constructor body runs, and dispose only disposes the task manager.
 */
package com.belmeza.ge.ui;

import com.belmeza.viewer.WViewerConfig;
import com.belmeza.ge.common.ApplicationResources;

import com.belmeza.ge.common.AKIconCache;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.TaskManager;
import com.belmeza.ge.domain.ToolManager;
import com.belmeza.ge.domain.tools.support.TranslationSupport;
import com.belmeza.ge.ui.commands.CommandManager;
import com.belmeza.ge.ui.commands.actions.ActionsManager;
import com.belmeza.ge.ui.materials.MaterialManager;
import com.belmeza.ge.ui.views.CursorBuilder;

import org.openide.util.Lookup;
import org.openide.util.lookup.InstanceContent;

public class ApplicationContext extends AbstractContext
{
	// application events
	public final EventManager eventManager = new EventManager();

	// application resources
	public final ApplicationResources services = new ApplicationResources(
			"com.belmeza.ge.ui", "/images/");

	// managers
	public final AKIconCache iconCache = new AKIconCache(services);
	public final EnvironmentManager environmentManager;
	public final ApplicationWindow window;
	public final CommandManager commandManager;
	public final DocumentManager documentManager;
	public final TaskManager taskManager = new TaskManager();
	public final MaterialManager materialManager = new MaterialManager();
	public final ToolManager toolManager;
	public final CursorBuilder cursorBuilder = new CursorBuilder(services);
	public final ActionsManager actionsManager;
	public final TranslationSupport translationSupport;

	/**
	 * Objects given this during construction see fields that are assigned later in the body as
	 * null. For example, documentManager is created before window is set.
	 */
	public ApplicationContext(ApplicationWindow window)
	{
		// environment
		environmentManager = new EnvironmentManager(new WViewerConfig());
		// document
		documentManager = new DocumentManager(this);
		// master
		this.window = window;
		// services
		translationSupport = new TranslationSupport(this);
		// commands
		commandManager = new CommandManager(this);
		// tool manager
		toolManager = new ToolManager(this);
		// actions manager
		actionsManager = new ActionsManager(this);
		// register in the global lookup
		InstanceContent root = Lookup.getDefault().lookup(InstanceContent.class);
		// The default lookup must hold an InstanceContent, or root is null and this throws
		// NullPointerException. iconCache and translationSupport are not registered.
		root.add(eventManager);
		root.add(services);
		root.add(environmentManager);
		root.add(window);
		root.add(commandManager);
		root.add(documentManager);
		root.add(taskManager);
		root.add(materialManager);
		root.add(toolManager);
		root.add(cursorBuilder);
		root.add(actionsManager);
	}

	public void dispose()
	{
		// tasks
		taskManager.dispose();
	}

	@Override
	public ApplicationResources getServices()
	{
		return services;
	}

	@Override
	public EventManager getEventManager()
	{
		return eventManager;
	}
}
