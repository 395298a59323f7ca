/*
 * Shows the geometry scene graph as a Swing tree and keeps the tree's selection and the
 * SelectionManager's selection in step, in both directions. The constructor registers for status,
 * environment and selection events, and createControl builds the tree over the root node's model.
 * Changes made in the tree go through treeSelectionListener into the manager, and changes made
 * elsewhere come back through selectionListener. The shared syncing flag stops each direction from
 * echoing back into the other. A right-click popup offers node commands taken from the
 * CommandManager.
 */
package com.belmeza.ge.ui.views;

import com.belmeza.ge.domain.CollisionTreeModel;
import com.belmeza.ge.ui.StatusListener;

import com.belmeza.ge.domain.EnvironmentListener;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.RootNode;
import com.belmeza.ge.domain.SelectionListener;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.CommandManager;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ObjectsView extends InspectorPlugin
    implements StatusListener
{
  /**
   * Null until createControl runs, which is why selectionListener checks it before syncing.
   */
  JTree tree;
  JPopupMenu popupMenu;
  /**
   * True while one side of the selection sync is writing to the other; both selection listeners
   * return early while it is set.
   */
  boolean syncing = false;

  public ObjectsView(ApplicationContext applicationContext)
  {
    super(applicationContext);

    applicationContext.eventManager.addStatusListener(this);
    applicationContext.environmentManager.listeners.add(environmentListener);
    applicationContext.environmentManager.selectionManager.addSelectionListener(selectionListener);
  }

  @Override
  public String getTitle()
  {
    RootNode geomNode;
    // The suffix is added only when a root node exists and reports isModified, giving e.g.
    // "Geometries *"; otherwise the title is plain "Geometries".
    String s = (geomNode = context.environmentManager.geomNode) != null && geomNode.isModified() ? " *" : "";
    return "Geometries" + s;
  }

  @Override
  protected JComponent createControl()
  {
    RootNode rootNode = context.environmentManager.geomNode;
    CollisionTreeModel ctm = rootNode.getTreeModel();

    tree = new JTree(ctm);
    // Gives the model a reference to the tree that displays it.
    ctm.setTree(tree);

    {
      TreeSelectionModel tsm;
      (tsm = tree.getSelectionModel()).setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      tsm.addTreeSelectionListener(treeSelectionListener);
      tree.setExpandsSelectedPaths(true);
    }

    tree.setRootVisible(true);
    tree.setLargeModel(true);
    tree.setCellRenderer(new TreeNodeRenderer());

    tree.setDropMode(DropMode.ON_OR_INSERT);
    tree.setDragEnabled(true);
    // Dragging and dropping nodes is handled by the geometry transfer handler; ON_OR_INSERT lets a
    // drop land on a node or between rows.
    tree.setTransferHandler(new com.belmeza.ge.domain.dnd.GeometryNodeTransferHandler(context));
    tree.addMouseListener(mouseListener);

    JScrollPane scrollPane = new JScrollPane(tree,
      ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(scrollPane, BorderLayout.CENTER);

    return panel;
  }

  @Override
  public void onStatusChanged(boolean status)
  {
    // While the tree is disabled, treeSelectionListener ignores tree events, so clicks are not
    // pushed into the manager.
    tree.setEnabled(status);
  }

  /////////////////////////////////////////////////////////////////////

  private final EnvironmentListener environmentListener = new EnvironmentListener()
  {
    @Override
    public void environmentChanged()
    {
      GeometryNode rootNode = context.environmentManager.getRootElement();

      // Expand the root whenever the environment changes.
      rootNode.expand();
    }
  };

  private final SelectionListener selectionListener = new SelectionListener()
  {
    @Override
    public void selectionChanged()
    {
      // Don't fire a selection event as a result of this call; before the control exists there
      // is no tree to sync.
      if (syncing || tree == null)
        return;
      // Raised before setSelectionPaths, which fires treeSelectionListener; that listener sees the
      // flag and returns instead of writing the same selection back into the manager.
      syncing = true;

      EnvironmentManager env = context.environmentManager;
      SelectionManager sm = env.selectionManager;
      int selectionCount;

      if ((selectionCount = sm.getSelectionCount()) != 0)
      {
        // Each selected GeometryNode's ancestor chain becomes one TreePath; e.g. two selected
        // nodes yield two paths that replace the whole tree selection.
        TreePath paths[] = new TreePath[selectionCount];
        for (int i = 0; i < selectionCount; i++)
        {
          GeometryNode gn = sm.getSelection(i);
          TreeNode[] tn = gn.getPath();
          paths[i] = new TreePath(tn);
        }

        tree.setSelectionPaths(paths);
        // Only the last selected node is scrolled into view.
        tree.scrollPathToVisible(paths[paths.length - 1]);
      } else
      {
        tree.clearSelection();
      }

      syncing = false;
    }
  };

  private final TreeSelectionListener treeSelectionListener = new TreeSelectionListener()
  {
    @Override
    public void valueChanged(TreeSelectionEvent e)
    {
      // Don't fire a selection event as a result of this call
      if (syncing || !tree.isEnabled())
        return;
      syncing = true;

      boolean success = true;
      EnvironmentManager env = context.environmentManager;
      SelectionManager sm = env.selectionManager;
      // getPaths holds only the paths whose state changed in this event, and isAddedPath(i) tells
      // whether each was added or removed, so the loop applies a change to the manager's selection
      // rather than replacing it.
      TreePath[] paths = e.getPaths();
      int len = paths.length;

      for (int i = 0; i < len; i++)
      {
        Object obj = paths[i].getLastPathComponent();

        // Make sure the selection is actually a GeometryNode
        if (obj instanceof GeometryNode)
        {
          GeometryNode gn = (GeometryNode) obj;

          // If the node is selected, add it to the list. If not, remove it
          if (e.isAddedPath(i))
          {
            // success stays true only if every addSelection call returns true; one rejected node
            // makes it false for the whole event.
            success &= sm.addSelection(gn);
          } else
          {
            sm.removeSelection(gn);
          }
        }
      }

      // Release the guard if a node could not be selected
      if (!success)
      {
        // With the guard down, the notification that follows can reach selectionListener, which
        // rewrites the tree from the manager's actual selection so a rejected node is not left
        // highlighted; when all adds succeed the guard stays up and that listener returns early.
        syncing = false;
      }

      // Now fire the selection changed event right away
      sm.fireSelectionChanged();
      // Every status listener hears status true: this view re-enables its tree, and ViewerView
      // redraws the scene.
      context.eventManager.fireStatusChanged(true);

      syncing = false;
    }
  };

  private final MouseListener mouseListener = new MouseAdapter()
  {
    @Override
    public void mousePressed(MouseEvent e)
    {
      // Listening on both press and release covers platforms that report the popup trigger on
      // either event.
      showPopupIfTriggered(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
      showPopupIfTriggered(e);
    }

    private void showPopupIfTriggered(MouseEvent e)
    {
      int x = e.getX();
      int y = e.getY();
      int row = tree.getRowForLocation(x, y);
      TreePath path = tree.getPathForLocation(x, y);

      // The popup opens only over a row (row -1 means empty space), on a single click of the third
      // button that the platform reports as a popup trigger.
      if ((row != -1) &&
          e.getClickCount() == 1 &&
          e.getButton() == MouseEvent.BUTTON3 &&
          e.isPopupTrigger())
      {
        // Right-clicking replaces the selection with the clicked node, and the selection sync
        // passes it to the manager, so the menu's commands act on that node.
        tree.setSelectionPath(path);

        // The popup menu is built lazily on first use
        if (popupMenu == null)
        {
          // Menu items are built from the CommandManager's Action objects, so each item shares its
          // command's name and enabled state.
          CommandManager cm = context.commandManager;
          Action item;

          popupMenu = new JPopupMenu();

          {
            item = cm.getAction("renameCommand");
            popupMenu.add(item);
          }

          {
            item = cm.getAction("flipSurfacesCommand");
            popupMenu.add(item);
          }

          {
            item = cm.getAction("appearanceCommand");
            popupMenu.add(item);
          }

          {
            item = cm.getAction("smoothSurfacesCommand");
            popupMenu.add(item);
          }

          {
            item = cm.getAction("cleanSurfacesCommand");
            popupMenu.add(item);
          }

          popupMenu.addSeparator();

          {
            item = cm.getAction("splitAppearanceCommand");
            popupMenu.add(item);
          }

          {
            item = cm.getAction("splitCommand");
            popupMenu.add(item);
          }

          {
            item = cm.getAction("flattenCommand");
            popupMenu.add(item);
          }

          {
            item = cm.getAction("collapseCommand");
            popupMenu.add(item);
          }

          {
            item = cm.getAction("deleteCommand");
            popupMenu.add(item);
          }

          popupMenu.addSeparator();

          {
            item = cm.getAction("exportNodeToVRMLCommand");
            popupMenu.add(item);
          }

          popupMenu.setLightWeightPopupEnabled(true);
        }

        // Coordinates are relative to the event's source component, the tree this listener is
        // attached to.
        popupMenu.show(e.getComponent(), x, y);
      }
    }
  };
}
