/*
 * A NetBeans explorer node that wraps one AWRS of a WorldDocument. Its name and icon show the
 * object's id, geometrical body, visibility and joint type. It offers cut, copy, paste, drag and
 * delete, each carried out through an undoable edit. Its lookup holds the node, the document, the
 * AWRS, a property editor provider and the current body, and setGeometricalBody keeps those lookup
 * entries and the visibility listener in step. Once the node is destroyed a listener drops its
 * references, and from then on the null-guarded methods return early.
 */
package com.belmeza.wb.nodes;

import com.belmeza.appkit.api.AKUndoableEdit;
import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.utils.AKLookup;
import com.belmeza.appkit.utils.CompoundNodeDelete;
import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;
import com.belmeza.core.WJointType;
import com.belmeza.core.elements.IWVisibilityListener;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.joints.WJoint;
import com.belmeza.core.joints.utils.JDescriptor;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.units.WLengthUnit;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.actions.AddFrameAction;
import com.belmeza.wb.actions.AddObjectAction;
import com.belmeza.wb.actions.EditAction;
import com.belmeza.wb.actions.ExportObjectAction;
import com.belmeza.wb.actions.FlattenObjectsAction;
import com.belmeza.wb.actions.GroupObjectsAction;
import com.belmeza.wb.actions.HideSelectedAction;
import com.belmeza.wb.actions.HideUnselectedObjectAction;
import com.belmeza.wb.actions.RemoveObjectAction;
import com.belmeza.wb.actions.ShowAllAction;
import com.belmeza.wb.actions.ShowSelectedAction;
import com.belmeza.wb.actions.SplitAction;

import java.awt.EventQueue;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.PasteAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;
import org.openide.nodes.NodeEvent;
import org.openide.nodes.NodeListener;
import org.openide.nodes.NodeMemberEvent;
import org.openide.nodes.NodeReorderEvent;
import org.openide.nodes.NodeTransfer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.PasteType;
import org.openide.util.lookup.Lookups;

public class RSNode extends AbstractNode implements CompoundNodeDelete.Provider
{
  protected WorldDocument document;

  protected AWRS awrs;

  /**
   * This class only stores, returns and clears this value.
   */
  protected AWRS parentRs;

  /**
   * Cached copy of the body this node listens to; setGeometricalBody compares against it so lookup
   * entries and the listener are swapped only on a real change.
   */
  protected WGeometricalBody geometricalBody;


  /**
   * This is the same lookup handed to AbstractNode, so whatever is added or removed here is what
   * getLookup() exposes to actions.
   */
  protected AKLookup lookup;

  /**
   * While true, updateIcon shows the wait icon instead of the joint icon.
   */
  protected boolean loading;

  private VisibilityListener visibilityListener = new VisibilityListener();

  /**
   * Snapshot of the absolute transform: saveTransform fills it, restoreTransform moves back to it,
   * and RSNodeState copies it for undo.
   */
  private WHMatrix transform = new WHMatrix();

  public RSNode(WorldDocument document, AWRS awrs)
  {
    // The private constructor takes the lookup as a parameter so that the one instance can go to
    // super() and also be kept in the field.
    this(document, awrs, new AKLookup());
  }

  private RSNode(WorldDocument document, AWRS awrs, AKLookup lookup)
  {
    super(new RSChildren(document, awrs), lookup);

    this.document = document;
    this.awrs = awrs;
    this.lookup = lookup;

    this.lookup.add(this);
    this.lookup.add(document);
    this.lookup.add(awrs);

    // The field is still null here, so a non-null body is added to the lookup and gets the
    // visibility listener.
    setGeometricalBody(awrs.getGeometricalBody());
    updateDisplayName();
    // Each request points the editor from RSEditor.getDefault() at this node before returning it.
    this.lookup.add(new PropertyEditor.Provider()
    {
      public final PropertyEditor getPropertyEditor()
      {
        RSEditor editor = RSEditor.getDefault();

        editor.setTarget(RSNode.this);

        return editor;
      }
    });

    updateIcon();
    addNodeListener(new NodeCleanupListener());
  }
  public WHMatrix getTransform()
  {
    return transform;
  }
  public void saveTransform()
  {
    awrs.getAbsoluteTransform(transform);
  }
  /**
   * Saves this node's transform, then recurses into every child that is an RSNode; other children,
   * such as frame nodes, are skipped.
   */
  public void saveTransformTree()
  {
    awrs.getAbsoluteTransform(transform);
    Node nodes[] = ((RSChildren)getChildren()).getNodes();
    for(Node n: nodes)
      if(n instanceof RSNode)
          ((RSNode)n).saveTransformTree();
  }
  public void restoreTransform()
  {
    awrs.move(transform, true);
  }

  /**
   * Releases the node's references once it has been destroyed.
   */
  final class NodeCleanupListener implements NodeListener
  {
    private RSNode node = RSNode.this;

    public final void propertyChange(PropertyChangeEvent evt)
    {
    }

    public final void childrenAdded(NodeMemberEvent ev)
    {
    }

    public final void childrenRemoved(NodeMemberEvent ev)
    {
    }

    public final void childrenReordered(NodeReorderEvent ev)
    {
    }

    /**
     * Only this event does work; the other callbacks are empty.
     */
    public final void nodeDestroyed(NodeEvent ev)
    {
      // The listener is removed before the field is cleared, so the body no longer calls
      // updateDisplayName on a destroyed node.
      if (node.geometricalBody != null)
      {
        node.geometricalBody.removeVisibilityListener(node.visibilityListener);
        node.geometricalBody = null;
      }
      node.document = null;
      node.awrs = null;
      node.parentRs = null;
      node.lookup.dispose();
    }
  }

  /**
   * awrs must be non-null, because its body is read right away; the old object's lookup entry is
   * removed before the new one is added.
   */
  public void setAWRS(AWRS awrs)
  {
    if (this.awrs != null)
      lookup.remove(this.awrs);
    this.awrs = awrs;
    lookup.add(this.awrs);

    // The field already points at the new object, so a body change is applied to the new AWRS.
    setGeometricalBody(awrs.getGeometricalBody());
    updateDisplayName();
    RSChildren children = (RSChildren)getChildren();

    // The children are re-pointed at the new object before refreshKeys rebuilds them.
    children.setRs(awrs);
    children.refreshKeys();
  }


  public AWRS getParentRs()
  {
    return parentRs;
  }

  public void setParentRs(AWRS parentRs)
  {
    this.parentRs = parentRs;
  }

  public AWRS getRs()
  {
    return awrs;
  }

  /**
   * Refreshes the display name when the body's visibility changes.
   */
  final class VisibilityListener implements IWVisibilityListener
  {
    private RSNode node = RSNode.this;

    public final void visibilityChanged(WGeometricalBody body)
    {
      node.updateDisplayName();
    }
  }

  public boolean canCut()
  {
    return true;
  }

  /**
   * Only an object attached through a joint (a non-null parent) can be deleted; an object with no
   * joint cannot.
   */
  public boolean canDestroy()
  {
    if (getJoint() != null)
      return true;
    
    return false;
  }

  /**
   * Undo snapshot of one node: its id, body, length unit, joint descriptor and saved transform.
   */
  static final class RSNodeState implements AKUndoableEdit.State
  {
    private WorldDocument document;
    private AWRS rs;
    private String id;
    private WGeometricalBody geometricalBody;
    private JDescriptor descriptor = new JDescriptor();
    private WLengthUnit lengthUnit;
    private WHMatrix transform = new WHMatrix();


    private RSNodeState(RSNode rsNode)
    {
      this.document = rsNode.getDocument();
      this.rs = rsNode.getRs();
      this.id = rsNode.getId();
      this.geometricalBody = rsNode.getGeometricalBody();
      this.descriptor.store(rsNode.getJoint());
      if (geometricalBody != null)
        lengthUnit = geometricalBody.getLengthUnit();
      // This copies the node's saved matrix, not the live pose, so saveTransform must have run for
      // the snapshot to match the current position.
      transform.setValues(rsNode.transform);
    }

    public final void restore()
    {
      // The node is looked up again from the stored AWRS, so the document must still contain a
      // node for it.
      final RSNode rsNode = (RSNode)document.findNode(rs);

      rsNode.setId(id);
      // The length unit is reset, and a geometry change is announced, only when it differs from
      // the stored one.
      if (geometricalBody != null)
        if (lengthUnit != geometricalBody.getLengthUnit())
        {
          geometricalBody.setLengthUnit(lengthUnit);
          geometricalBody.notifyGeometryChanged();
        }
      rsNode.setGeometricalBody(geometricalBody);

      // Whatever joint exists now is destroyed, then the stored one is recreated from the
      // descriptor.
      AWJoint j = rsNode.getJoint();

      if (j != null)
        j.destroy();
      descriptor.create();

      rs.move(transform, true);
      document.updateBV();
      document.display();
      rsNode.updateDisplayName();
      rsNode.updateIcon();
      // Saving last makes the node's matrix match the pose just restored.
      rsNode.saveTransform();
    }

    public final void die()
    {
      document = null;
      rs = null;
      geometricalBody = null;
      descriptor.dispose();
      descriptor = null;
      lengthUnit = null;
    }
  }

  /**
   * The edit is built and the document copied into a local before super.destroy(), because that
   * call fires nodeDestroyed, which nulls these fields. The runnable later clears the selection,
   * applies the edit and registers it, already applied, with the undo manager.
   */
  public void destroy() throws IOException
  {
    if (document != null)
    {
      final RemoveRsEdit edit = RemoveRsEdit.build(document, this);
      final WorldDocument doc = document;

      EventQueue.invokeLater(new Runnable()
      {
        public final void run()
        {
          doc.getSelectionManager().setSelection(null);
          edit.doEdit();
          doc.getUndoRedoManager().addEditAndNotify(edit);
        }
      });
    }

    super.destroy();
  }

  /**
   * Returns the edit without applying it; null once the document is gone, or when build finds no
   * AWRS.
   */
  public CompoundNodeDelete.DeleteEdit createDeleteEdit()
  {
    if (document != null)
    {
      return RemoveRsEdit.build(document, this);
    }
    return null;
  }

  public Transferable drag() throws IOException
  {
    // 3: copy or move
    return NodeTransfer.transferable(this, 3);
  }

  protected void createPasteTypes(Transferable t, List<PasteType> pTypes)
  {
    List<RSNode> nodes;

    // Nothing of this class's own is offered once the node is destroyed.
    if (document != null && awrs != null)
    {
      // 1: copy, 6: move / cut
      if ((nodes = collectNodes(t, 1)) != null)
        pTypes.add(new CopyPasteType(document, awrs, nodes));
      if ((nodes = collectNodes(t, 6)) != null)
        pTypes.add(new MovePasteType(document, awrs, nodes));
    }
    super.createPasteTypes(t, pTypes);
  }

  /**
   * Pastes deep clones of each dropped object's tree under this node's AWRS.
   */
  static final class CopyPasteType extends PasteType
  {
    private WorldDocument document;
    private AWRS rs;
    private List<RSNode> nodes;

    private CopyPasteType(WorldDocument document, AWRS rs, List<RSNode> nodes)
    {
      this.document = document;
      this.rs = rs;
      this.nodes = nodes;
    }

    public final Transferable paste() throws IOException
    {
      // One clone per source node, in the source order.
      AWRS frs[] = new AWRS[nodes.size()];

      for (int i = 0; i < frs.length; i++)
      {
        AWRS current = nodes.get(i).awrs;

        frs[i] = current.cloneTree();
        // cloned objects get ids that are unique in the document
        for (AWRS child : (List<AWRS>)(List)frs[i].getTree())
          child.setId(document.getUniqueId(child.getId(), null));
      }

      CopyEdit edit = new CopyEdit(document, rs, frs);

      // The edit is applied before it is registered, so the undo manager receives an edit that is
      // already done; returning null leaves the clipboard as it is, so the same content can be
      // pasted again.
      edit.exec();
      document.getUndoRedoManager().addEditAndNotify(edit);

      return null;
    }

    protected final void finalize() throws Throwable
    {
      super.finalize();

      document = null;
      rs = null;
      nodes = null;
    }
  }

  /**
   * Moves the dropped objects themselves rather than clones.
   */
  static final class MovePasteType extends PasteType
  {
    private WorldDocument document;
    private AWRS rs;
    private List<RSNode> nodes;

    private MovePasteType(WorldDocument document, AWRS rs, List<RSNode> nodes)
    {
      this.document = document;
      this.rs = rs;
      this.nodes = nodes;
    }

    public final Transferable paste() throws IOException
    {
      AWRS frs[] = new AWRS[nodes.size()];

      for (int i = 0; i < frs.length; i++)
        frs[i] = nodes.get(i).awrs;

      MoveEdit edit = new MoveEdit(document, rs, frs);

      edit.exec();
      document.getUndoRedoManager().addEditAndNotify(edit);

      // ExTransferable.EMPTY clears the clipboard, so cut objects cannot be moved a second time.
      return ExTransferable.EMPTY;
    }

    protected final void finalize() throws Throwable
    {
      super.finalize();

      document = null;
      rs = null;
      nodes = null;
    }
  }

  /**
   * Returns null when the transferable carries no nodes for the action. For a move (6) it also
   * returns null if this node is among them: with [A, this], no move paste type is offered.
   * Otherwise it returns the RSNodes found through each node's lookup, skipping nodes that have
   * none, so the list can be empty.
   */
  private List<RSNode> collectNodes(Transferable t, int action)
  {
    List<RSNode> rsNodes = null;
    Node nodes[] = NodeTransfer.nodes(t, action);

    if (nodes != null)
    {
      rsNodes = new ArrayList<RSNode>();
      for (int i = 0; i < nodes.length; i++)
      {
        Node node = nodes[i];

        // a node cannot be moved onto itself
        if (action == 6)
          if (node == this)
            return null;
        RSNode rsNode = node.getLookup().lookup(RSNode.class);

        if (rsNode != null)
          rsNodes.add(rsNode);
      }
    }
    return rsNodes;
  }

  public WorldDocument getDocument()
  {
    return document;
  }

  /**
   * The plain name is the id; the display name appends " [B]" when there is a body and " [H]" when
   * that body is hidden, e.g. "arm [B] [H]".
   */
  public void updateDisplayName()
  {
    if (awrs == null)
      return;

    String name = awrs.getId();

    setName(name);
    if (geometricalBody != null)
    {
      name = name + " [B]";
      if (!geometricalBody.isVisible())
        name = name + " [H]";
    }
    setDisplayName(name);
  }

  /**
   * The HTML name follows the same rules: bold for a body, struck through when hidden, e.g.
   * "<s><b>arm</b></s>"; with no body it is the plain id.
   */
  public String getHtmlDisplayName()
  {
    if (awrs == null)
      return null;

    String name = awrs.getId();

    if (geometricalBody != null)
    {
      name = "<b>" + name + "</b>";
      if (!geometricalBody.isVisible())
        name = "<s>" + name + "</s>";
    }
    return name;
  }

  /**
   * The bundle key is ICN_WAIT while loading, otherwise "ICN_JOINT_" plus the upper-cased joint
   * type, or ICN_JOINT_NONE when there is no joint. A type with no matching bundle key makes
   * NbBundle throw MissingResourceException.
   */
  public void updateIcon()
  {
    if (loading)
    {
      setIconBaseWithExtension(NbBundle.getMessage(getClass(), "ICN_WAIT"));
    }
    else
    {
      String selector = "ICN_JOINT_NONE";
      AWJoint j = getJoint();

      if (j != null)
      {
        WJointType type = j.getJointType();

        selector = "ICN_JOINT_" + type.toString().toUpperCase();
      }
      setIconBaseWithExtension(NbBundle.getMessage(getClass(), selector));
    }
  }

  /**
   * The joint is the AWRS's parent; this is null for an unattached object and after destruction.
   */
  public AWJoint getJoint()
  {
    if (awrs != null)
      return awrs.getParent();
    return null;
  }

  public String getId()
  {
    if (awrs != null)
      return awrs.getId();
    return "";
  }

  public void setId(String id)
  {
    if (awrs == null)
      return;
    awrs.setId(id);
    updateDisplayName();
  }

  public WGeometricalBody getGeometricalBody()
  {
    if (awrs != null)
      return awrs.getGeometricalBody();
    return null;
  }

  /**
   * Does nothing after destruction or when the body is unchanged; a null body just unregisters the
   * old one.
   */
  public void setGeometricalBody(WGeometricalBody body)
  {
    if (awrs == null)
      return;

    if (body != geometricalBody)
    {
      if (geometricalBody != null)
      {
        lookup.remove(geometricalBody);
        geometricalBody.removeVisibilityListener(visibilityListener);
      }
      awrs.setGeometricalBody(body);
      geometricalBody = body;
      if (geometricalBody != null)
      {
        lookup.add(geometricalBody);
        geometricalBody.addVisibilityListener(visibilityListener);
      }
      updateDisplayName();
    }
  }

  public boolean isLoading()
  {
    return loading;
  }

  public void setLoading(boolean loading)
  {
    this.loading = loading;
    updateIcon();
  }

  /**
   * Creates an object whose id is made unique in the document from baseId, adds it to the
   * environment and joins it under this object with a new WHMatrix. The node's children list is
   * left as is.
   */
  public AWRS addEmptyChild(String baseId)
  {
    AWRS child = new AWRS(document.getUniqueId(baseId, null));

    awrs.getEnvironment().addObject(child);
    new WJoint(awrs, child, new WHMatrix());

    return child;
  }


  /**
   * Depth-first search of this subtree; getNodes(true) asks for the full child set rather than a
   * partial one.
   */
  public RSNode find(AWRS rs)
  {
    if (awrs == rs)
      return this;

    Node nodes[] = getChildren().getNodes(true);

    for (Node tmp : nodes)
    {
      if (!(tmp instanceof RSNode))
        continue;

      RSNode tnode = ((RSNode)tmp).find(rs);

      if (tnode != null)
        return tnode;
    }
    return null;
  }

  /**
   * Only direct FrameNode children are searched, through findNodeFor; child RSNodes are not
   * descended into.
   */
  public Node find(WFrame frame)
  {
    Node nodes[] = getChildren().getNodes(true);

    for (Node tmp : nodes)
    {
      if (!(tmp instanceof FrameNode))
        continue;

      FrameNode fnode = ((FrameNode)tmp).findNodeFor(frame);

      if (fnode != null)
        return fnode;
    }
    return null;
  }

  
  /**
   * The null entries become menu separators. Actions looked up in the Actions/Edit and
   * Actions/View folders are shared, and the others are built for each call from this node or its
   * lookup.
   */
  public Action[] getActions(boolean context)
  {
    Lookup editLookup = Lookups.forPath("Actions/Edit");
    Lookup viewLookup = Lookups.forPath("Actions/View");
    final Lookup nodeLookup = getLookup();

    return new Action[]
    {
      (Action)editLookup.lookup(AddObjectAction.class),
      new AddFrameAction(this),
      null,
      SystemAction.get(CutAction.class),
      SystemAction.get(CopyAction.class),
      SystemAction.get(PasteAction.class),
      null,
      (Action)editLookup.lookup(GroupObjectsAction.class),
      new FlattenObjectsAction(nodeLookup),
      new SplitAction(nodeLookup),
      (Action)editLookup.lookup(ExportObjectAction.class),
      null,
      new EditAction(nodeLookup),
      null,
      (Action)viewLookup.lookup(ShowAllAction.class),
      (Action)viewLookup.lookup(ShowSelectedAction.class),
      (Action)viewLookup.lookup(HideSelectedAction.class),
      (Action)viewLookup.lookup(HideUnselectedObjectAction.class),
      null,
      (Action)editLookup.lookup(RemoveObjectAction.class),

    };
  }

  public void updateChildren()
  {
    ((RSChildren)getChildren()).refreshKeys();
  }

  public AKUndoableEdit.State createState()
  {
    return new RSNodeState(this);
  }
}
