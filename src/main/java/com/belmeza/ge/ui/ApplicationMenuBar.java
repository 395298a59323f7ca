/*
 * Builds the main Swing menu bar from CommandManager actions looked up by name, the
 * appearance-mode and camera-fit command arrays, and two recent-file submenus. The menu order and
 * separators come only from the order of calls here.
 */
package com.belmeza.ge.ui;

import com.jgoodies.looks.HeaderStyle;
import com.belmeza.ge.ui.commands.AppearanceModeCommand;
import com.belmeza.ge.ui.commands.CameraFitCommand;
import com.belmeza.ge.ui.commands.CommandManager;
import com.belmeza.ge.ui.commands.RecentFileManager;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The main menu bar
 * 
 */
public class ApplicationMenuBar
{
	final JMenuBar createMenuBar(ApplicationContext context)
	{
		JMenuBar result = new JMenuBar();
		// JGoodies Looks reads this client property to draw the bar in its header style.
		result.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);

		// Each name passed to getAction must be one the CommandManager knows, and these plain
		// strings get no compile-time check.
		CommandManager cm = context.commandManager;

		// File
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(cm.getAction("openModelCommand"));
		fileMenu.add(cm.getAction("importModelCommand"));
		fileMenu.addSeparator();
		// Builds two separate RecentFileManager menus, the first with openRecent true and the
		// second with false.
		fileMenu.add(createRecentFileMenu(context, true));
		fileMenu.add(createRecentFileMenu(context, false));
		fileMenu.addSeparator();
		fileMenu.add(cm.getAction("saveCommand"));
		fileMenu.add(cm.getAction("saveAsCommand"));
		fileMenu.addSeparator();
		fileMenu.add(cm.getAction("exportNodeToVRMLCommand"));
		fileMenu.addSeparator();
		fileMenu.add(cm.getAction("convertToCSXCommand"));
		fileMenu.addSeparator();
		// utilities
		fileMenu.add(cm.getAction("checkCollisionTreeCommand"));
		fileMenu.add(cm.getAction("fitBoxCommand"));
		fileMenu.addSeparator();
		fileMenu.add(cm.getAction("exitCommand"));
		result.add(fileMenu);

		// Edit
		JMenu editMenu = new JMenu("Edit");
		editMenu.add(cm.getAction("undoCommand"));
		editMenu.add(cm.getAction("redoCommand"));
		editMenu.addSeparator();
		editMenu.add(cm.getAction("goToParentCommand"));
		editMenu.addSeparator();
		editMenu.add(cm.getAction("renameCommand"));
		editMenu.add(cm.getAction("findAndReplaceCommand"));
		editMenu.add(cm.getAction("appearanceCommand"));
		editMenu.add(cm.getAction("materialCommand"));
		editMenu.addSeparator();
		editMenu.add(cm.getAction("deleteCommand"));
		editMenu.add(cm.getAction("groupCommand"));
		editMenu.add(cm.getAction("mergeCommand"));
		editMenu.add(cm.getAction("splitCommand"));
		editMenu.add(cm.getAction("splitAppearanceCommand"));
		editMenu.add(cm.getAction("flattenCommand"));
		editMenu.add(cm.getAction("collapseCommand"));
		editMenu.add(cm.getAction("flipSurfacesCommand"));
		editMenu.add(cm.getAction("smoothSurfacesCommand"));
		editMenu.add(cm.getAction("cleanSurfacesCommand"));
		editMenu.addSeparator();
		editMenu.add(cm.getAction("createFaceCommand"));

		result.add(editMenu);

		// View
		JMenu viewMenu = new JMenu("View");

		viewMenu.add(cm.getAction("selectAllCommand"));
		viewMenu.addSeparator();
		viewMenu.add(cm.getAction("showAllCommand"));
		viewMenu.add(cm.getAction("showSelectedCommand"));
		viewMenu.add(cm.getAction("hideSelectedCommand"));
		viewMenu.add(cm.getAction("hideUnselectedCommand"));
		viewMenu.addSeparator();
		// Every entry of the static AppearanceModeCommand.commands array is added in array order.
		for (AppearanceModeCommand appearanceMode : AppearanceModeCommand.commands)
		{
			viewMenu.add(appearanceMode);
		}
		viewMenu.addSeparator();
		// Wrapping in JCheckBoxMenuItem makes these two actions appear as toggles with a check
		// mark.
		viewMenu.add(new JCheckBoxMenuItem(cm.getAction("ghostEnabledCommand")));
		viewMenu.add(new JCheckBoxMenuItem(cm.getAction("rootFrameVisibleCommand")));

		result.add(viewMenu);

		// Camera
		JMenu cameraMenu = new JMenu("Camera");
		for (int i = 0, l = CameraFitCommand.commands.length; i < l; i++)
		{
			cameraMenu.add(CameraFitCommand.commands[i]);
			// separator after each pair
			if (i % 2 == 1 && i != l - 1)
			{
				// With six commands, separators follow indices 1 and 3 but not 5, so the menu
				// never ends in a separator. An odd count leaves the last command alone after the
				// final separator.
				cameraMenu.addSeparator();
			}
		}
		result.add(cameraMenu);

		// Tools
		JMenu toolsMenu = new JMenu("Tools");
		toolsMenu.add(cm.getAction("viewerConfigCommand"));
		toolsMenu.addSeparator();
		toolsMenu.add(cm.getAction("licenseManagerCommand"));
		result.add(toolsMenu);

		// result
		return result;
	}

	/**
	 * Creates a new RecentFileManager on every call and returns only its menu, without keeping the
	 * manager.
	 */
	private static JMenu createRecentFileMenu(ApplicationContext context, boolean openRecent)
	{
		RecentFileManager recentFileManager = new RecentFileManager(context, openRecent);
		return recentFileManager.getMenu();
	}
}
