/*
 * Shows an OK/Cancel dialog with a tree built from the document's first root reference system and
 * yields the chosen node's name. The constructor builds the tree, preselects the current id and
 * opens the dialog itself. Because the descriptor is modal by default, the dialog blocks until it
 * closes. showDialog then returns the selected name on OK and the id it was given otherwise. A
 * double-click on a tree row counts as OK.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.WJointType;
import com.belmeza.te.AnimationDocument;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.tree.TreeSelectionModel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class ObjectDialog extends JPanel
  implements PropertyChangeListener, ExplorerManager.Provider
{
  private BeanTreeView view = new BeanTreeView();
  private ExplorerManager manager = new ExplorerManager();
  /**
   * Name of the node selected most recently; it stays null if nothing was ever selected.
   */
  private String selected;
  private Dialog dialog;
  private DialogDescriptor dialogDescriptor;

  private ObjectDialog(AnimationDocument ad, String current)
  {
    super(new BorderLayout());
    view.setRootVisible(false);
    view.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // The BeanTreeView's viewport holds a JTree, so mouse clicks can be read directly from the
    // tree.
    final JTree tree = (JTree)view.getViewport().getView();
    tree.addMouseListener(new MouseAdapter()
    {
      public final void mouseClicked(MouseEvent e)
      {
        // A double-click on a row sets the descriptor value to OK_OPTION and closes the dialog. A
        // double-click on empty space, where the row is -1, is ignored.
        if (e.getClickCount() == 2) {
          Point pt = e.getPoint();
          int row = tree.getRowForLocation(pt.x, pt.y);
          if (row != -1) {
            ObjectDialog.this.dialogDescriptor.setValue(DialogDescriptor.OK_OPTION);
            ObjectDialog.this.dialog.dispose();
          }
        }
      }
    });
    add(view, "Center");
    add(new JSeparator(), "South");
    dialogDescriptor = new DialogDescriptor(this, NbBundle.getMessage(getClass(), "LBL_ObjectDialogTitle"));
    dialogDescriptor.setOptionType(DialogDescriptor.OK_CANCEL_OPTION);
    WEnvironment env = ad.getEnvironment();
    // Only root 0 is shown. It becomes the hidden root of the tree as a node of type BASE.
    AWRS base = env.getRoot(0);
    AWRSNode root = new AWRSNode(base, WJointType.BASE);
    manager.setRootContext(root);

    // Preselects the current id. This happens before the listener is added, so selected is set
    // here directly for the preselected node.
    if ((current != null) && (!current.isEmpty()))
    {
      AWRSNode node = root.find(current);

      if (node != null)
        try {
          manager.setSelectedNodes(new Node[] { node });
          selected = node.getName();
        }
        catch (PropertyVetoException e)
        {
        }
    }
    // Registered after the preselection, so later user selection changes update selected.
    manager.addPropertyChangeListener(this);
    dialog = DialogDisplayer.getDefault().createDialog(dialogDescriptor);
    dialog.setVisible(true);
  }

  public static String showDialog(AnimationDocument ad, String current)
  {
    String selectedObjectID = current;
    ObjectDialog dialog = new ObjectDialog(ad, current);

    // Any result other than OK_OPTION, such as Cancel or closing the window, returns the id that
    // was passed in.
    if (dialog.dialogDescriptor.getValue() == DialogDescriptor.OK_OPTION) {
      selectedObjectID = dialog.selected;
    }
    return selectedObjectID;
  }

  public ExplorerManager getExplorerManager()
  {
    return manager;
  }

  /**
   * Only selectedNodes changes update selected. Single selection mode means nodes[0] is the one
   * chosen node.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals("selectedNodes")) {
      Node[] nodes = manager.getSelectedNodes();

      if ((nodes == null) || (nodes.length == 0))
        selected = NbBundle.getMessage(getClass(), "");
      else
        selected = nodes[0].getName();
    }
  }
}
