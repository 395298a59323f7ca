/*
 * Inspector tab that shows the collision-structure tree beside a property sheet for the selected
 * node, with one toolbar button per geometry type and a right-click menu. Selection is mirrored
 * both ways between the tree and the selection manager's active box. The syncingSelection flag
 * stops the two listeners from re-triggering each other. The constructor registers listeners and
 * property editors, while the tree itself is built only when createControl first runs. Status
 * changes enable or disable the tree, and a disabled tree ignores selection events.
 */
package com.belmeza.ge.ui.views;

import com.belmeza.ge.domain.CollisionTreeModel;
import com.belmeza.collision.geometries.WGeometryType;
import com.belmeza.ge.common.RowLayout;
import com.belmeza.ge.common.SpacerComponent;
import com.belmeza.ge.ui.StatusListener;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.util.converter.ConverterRegistry;
import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.EnvironmentListener;
import com.belmeza.ge.domain.RootNode;
import com.belmeza.ge.domain.SelectionListener;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.domain.dnd.CollisionNodeTransferHandler;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.CommandManager;
import com.belmeza.ge.ui.support.properties.CSConverter;
import com.belmeza.ge.ui.support.properties.Location;
import com.belmeza.ge.ui.support.properties.LocationEditor;
import com.belmeza.ge.ui.support.properties.Orientation;
import com.belmeza.ge.ui.support.properties.OrientationEditor;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CollisionStructuresView extends InspectorPlugin implements StatusListener {

  /**
   * Stays null until createControl runs, which is why selectionListener checks it.
   */
  JTree tree;

  JPopupMenu popupMenu;

  /**
   * Re-entrancy guard: set while one side pushes a selection into the other, so the echo event
   * from the other side is ignored.
   */
  boolean syncingSelection = false;

  PropertySheetPanel propertySheet = new PropertySheetPanel();

  public CollisionStructuresView(ApplicationContext context) {
    super(context);

    context.eventManager.addStatusListener(this);

    context.environmentManager.listeners.add(environmentListener);
    context.environmentManager.selectionManager.addSelectionListener(selectionListener);

    CSConverter csConverter = new CSConverter();
    // The converter goes into the process-wide converter registry, not into one only this sheet
    // uses.
    csConverter.register(ConverterRegistry.instance());

    PropertyEditorRegistry propertyEditorRegistry = PropertyEditorRegistry.INSTANCE;
    propertyEditorRegistry.registerDefaults();
    // Location and Orientation values get their own editors on top of the default editors.
    propertyEditorRegistry.registerEditor(Location.class, LocationEditor.class);
    propertyEditorRegistry.registerEditor(Orientation.class, OrientationEditor.class);
    propertySheet.setEditorFactory(propertyEditorRegistry);
  }

  @Override
  public String getTitle() {
    RootNode csNode = context.environmentManager.csNode;
    // The marker appears only when the collision root exists and is modified, giving "Collision
    // Structures *".
    String modifiedMarker = csNode == null || !csNode.isModified() ? "" : " *";
    return "Collision Structures" + modifiedMarker;
  }

  @Override
  protected JComponent createControl() {
    // The collision root must exist by the time the control is first built; the model is handed
    // the tree so that it can act on it.
    CollisionTreeModel model = context.environmentManager.csNode.getTreeModel();
    tree = new JTree(model);
    model.setTree(tree);
    TreeSelectionModel selectionModel = tree.getSelectionModel();
    // Single selection matches the single active box kept by the selection manager.
    selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    selectionModel.addTreeSelectionListener(treeSelectionListener);
    tree.setExpandsSelectedPaths(true);
    tree.setRootVisible(true);
    tree.setCellRenderer(new TreeNodeRenderer());
    tree.addMouseListener(mouseListener);
  
    tree.setDropMode(DropMode.ON_OR_INSERT);
    tree.setDragEnabled(true);
    tree.setTransferHandler(new CollisionNodeTransferHandler(context));

    JToolBar toolBar = new JToolBar();
    toolBar.setBorderPainted(false);

    CommandManager commandManager = context.commandManager;

    for (WGeometryType type : WGeometryType.values()) {
      // Commands are looked up by name, with the type's string form placed between "create" and
      // "Command".
      toolBar.add(commandManager.getCommand("create" + type + "Command"));
    }

    final JScrollPane treeScrollPane = new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    JPanel sliderPanel = new JPanel(new RowLayout(0));
    sliderPanel.add(treeScrollPane, new Integer(4));
    sliderPanel.add(new SpacerComponent(), new Integer(0));
    sliderPanel.add(propertySheet, new Integer(1));
    
    JPanel inspectorPanel = new JPanel(new BorderLayout());
    inspectorPanel.add(toolBar, BorderLayout.NORTH);
    inspectorPanel.add(sliderPanel, BorderLayout.CENTER);
    return inspectorPanel;
  }

  private final EnvironmentListener environmentListener = new EnvironmentListener() {
    @Override
    public void environmentChanged() {
      // Expands the collision root whenever the environment changes.
      context.environmentManager.csNode.expand();
    }
  };

  private final SelectionListener selectionListener = new SelectionListener() {

    @Override
    public void selectionChanged() {
      // Skipped while the tree listener is pushing its own selection into the manager.
      if (syncingSelection) {
        return;
      }
      syncingSelection = true;

      SelectionManager selectionManager = context.environmentManager.selectionManager;
      CollisionStructureNode box = selectionManager.getActiveBox();
      Property[] properties;
      if (box != null) {
        // The property list is copied into an array; without an active box, an empty array clears
        // the sheet.
        List csProperties = box.csProperties.getProperties();
        properties = (Property[]) csProperties.toArray(new Property[csProperties.size()]);
      } else {
        properties = new Property[0];
      }

      propertySheet.setProperties(properties);
      
      // The tree may not exist yet if the tab was never built. setSelectionPath fires the tree
      // listener, which returns at once because the guard is set.
      if (tree != null && box != null) {
        TreePath treePath = new TreePath(box.getPath());
        tree.setSelectionPath(treePath);
        tree.scrollPathToVisible(treePath);
      } else if (tree != null) {
        tree.clearSelection();
      }

      syncingSelection = false;
    }
  };

  private final TreeSelectionListener treeSelectionListener = new TreeSelectionListener() {
    @Override
    public void valueChanged(TreeSelectionEvent e) {
      // Selection events are ignored while the guard is set or the tree is disabled by a status
      // change.
      if (syncingSelection || !tree.isEnabled()) {
        return;
      }
      syncingSelection = true;

      SelectionManager selectionManager = context.environmentManager.selectionManager;
      TreePath path = tree.getSelectionPath();
      CollisionStructureNode node = null;

      Object pathComponent;
      // An empty selection, or a last path element that is not a CollisionStructureNode, clears
      // the active box.
      if (path != null && (pathComponent = path.getLastPathComponent()) instanceof CollisionStructureNode) {
        node = (CollisionStructureNode) pathComponent;
      }

      selectionManager.setActiveBox(node);
      Property[] properties;
      if (node != null) {
        List csProperties = node.csProperties.getProperties();
        properties = (Property[]) csProperties.toArray(new Property[csProperties.size()]);
      } else {
        properties = new Property[0];
      }
      propertySheet.setProperties(properties);
      // The guard is released before firing, so selectionListener runs and refreshes the sheet and
      // the tree from the manager's state.
      syncingSelection = false;

      selectionManager.fireSelectionChanged();
      context.eventManager.fireStatusChanged(true);

      syncingSelection = false;
    }
  };

  private final MouseListener mouseListener = new MouseAdapter() {
    @Override
    public void mousePressed(MouseEvent e) {
      handlePopupTrigger(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      handlePopupTrigger(e);
    }

    private void handlePopupTrigger(MouseEvent e) {
      final int x = e.getX(), y = e.getY();
      // Row is -1 when the press lands outside every row.
      int row = tree.getRowForLocation(x, y);
      TreePath selectionPath = tree.getPathForLocation(x, y);

      // Both press and release are checked because look-and-feels differ in which one reports the
      // popup trigger. Only a single right-button click on a row opens the menu, and that row is
      // selected first so the commands act on it.
      if (row != -1 && e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3 && e.isPopupTrigger()) {
        tree.setSelectionPath(selectionPath);

        // The menu is built on first use and reused afterwards.
        if (popupMenu == null) {
          CommandManager commandManager = context.commandManager;

          popupMenu = new JPopupMenu();
          popupMenu.add(commandManager.getAction("checkCollisionTreeCommand"));
          popupMenu.add(commandManager.getAction("fitBoxCommand"));
          popupMenu.add(commandManager.getAction("exportNodeToVRMLCommand"));
          popupMenu.setLightWeightPopupEnabled(true);
        }

        popupMenu.show(e.getComponent(), x, y);
      }
    }
  };

  @Override
  public void onStatusChanged(boolean status) {
    // Disabling the tree also blocks its selection handling through the isEnabled check in
    // treeSelectionListener.
    tree.setEnabled(status);
  }
}
