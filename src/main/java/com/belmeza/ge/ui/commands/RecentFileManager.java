/*
 * Builds a Swing menu with one action for each file that the shared FileChooser reports as recent,
 * and titles it from the "openRecent" or "importRecent" resource key. The menu is built in the
 * constructor and rebuilt on every environment change. Status changes enable or disable the menu
 * and its actions. Choosing an entry passes the file to the chooser's addRecentFile and then hands
 * it to the document manager, either to open or to import.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.ui.StatusListener;

import com.belmeza.ge.domain.EnvironmentListener;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.DocumentManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;

public class RecentFileManager {
  final ApplicationContext context;
  final List<Action> recentActions = new ArrayList<Action>();
  private final JMenu menu = new JMenu();
  private final boolean openRecent;
  
  public RecentFileManager(ApplicationContext context, boolean openRecent) {
    this.context = context;
    // The listener fields are initialised before this constructor body runs, even though they are
    // declared further down, so the objects registered here are non-null.
    context.eventManager.addStatusListener(statusListener);
    context.environmentManager.listeners.add(environmentListener);
    this.openRecent = openRecent;
    String baseKey = openRecent ? "openRecent" : "importRecent"; 
    menu.setText(context.services.getString(baseKey + ".label"));
    rebuildActions();
  }
  
  @SuppressWarnings("unchecked")
  final void rebuildActions() {
    // Clears both the action list and the menu, so the menu follows the chooser's current recent
    // files in their order.
    this.recentActions.clear();
    for (File file : FileChooser.getFileChooser().getRecentFile()) {
      recentActions.add(new RecentFileAction(file, openRecent));
    }   
    menu.removeAll();
    for (Action a : recentActions) {
      menu.add(a);
    }
  }

  private EnvironmentListener environmentListener = new EnvironmentListener() {
    public void environmentChanged() {
      rebuildActions();
    }
  };

  private StatusListener statusListener = new StatusListener() {
    public void onStatusChanged(boolean newStatus) {
      getMenu().setEnabled(newStatus);
      for (@SuppressWarnings("unused") Iterator iterator = recentActions.iterator(); iterator.hasNext();) {
        Action item = (Action) iterator.next();
        item.setEnabled(newStatus);
      }
    }
  };
  
  public JMenu getMenu() {
    return menu;
  }

  /**
   * Each action registers itself as a status listener when it is created. Its enabled state then
   * follows the global status and, for imports, whether a model is loaded.
   */
  class RecentFileAction extends AbstractAction implements StatusListener {
    private final File file;
    private final boolean open;
    
    private RecentFileAction(File file, boolean open) {
      this.file = file;
      this.open = open;
      putValue(NAME, file.getName());
      putValue(SHORT_DESCRIPTION, file.toString());
      putValue(SMALL_ICON, context.services.getIcon("document.icon"));
      context.eventManager.addStatusListener(this);
    }
    
    public void actionPerformed(ActionEvent e) {
      // The file is passed to addRecentFile before the document manager opens it.
      FileChooser.getFileChooser().addRecentFile(file);
      DocumentManager documentManager = context.documentManager;
      documentManager.doOpen(file, open);
    }

    public void onStatusChanged(boolean newStatus) {
      EnvironmentManager environmentManager = context.environmentManager;
      GeometryNode root = environmentManager.getRootElement();
      // An open entry needs only a true status. An import entry also needs a root element, so a
      // true status with no root disables it.
      setEnabled(newStatus && (open || (!open && root != null)));
    }
  }

}
