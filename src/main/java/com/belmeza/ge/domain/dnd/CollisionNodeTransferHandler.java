/*
 * Drag-and-drop handler for a JTree of collision structure nodes, moving the selected nodes under
 * another collision node or under a RootNode. createTransferable packs the selection into a
 * CollisionNodeTransferable only when all nodes share one parent. canImport checks the drop
 * target, the flavor and the transferable's owner before allowing a MOVE. importData then
 * re-parents each node and tells the context's environment, document and event managers about the
 * change.
 */
package com.belmeza.ge.domain.dnd;

import com.belmeza.ge.domain.NodeGroup;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.RootNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class CollisionNodeTransferHandler extends TransferHandler
{
    /**
     * Supplies the managers that are refreshed and notified after a drop.
     */
    private final ApplicationContext context;

    public CollisionNodeTransferHandler(ApplicationContext context)
    {
        this.context = context;
    }

    @Override
    public boolean canImport(TransferSupport support)
    {
        // Lets the tree draw the drop location while dragging, even over targets that are then
        // refused.
        support.setShowDropLocation(true);

        CollisionStructureNode node;
        CollisionNodeTransferable transferable;

        // Drops onto a collision node take this branch; the else branch handles a RootNode target.
        if ((node = getDropTargetNode(support)) != null)
        {
            if (support.isDataFlavorSupported(CollisionNodeTransferable.flavors[0]))
            {
                NodeGroup owner;

                if ((owner = (transferable = getCollisionTransferable(support)).owner) != null)
                {
                    // The nodes' current parent is refused, since the move there would change
                    // nothing.
                    if (node != owner && transferable.canDropOnto(node))
                    {
                        // Matches getSourceActions, which offers only MOVE.
                        support.setDropAction(TransferHandler.MOVE);
                        return (true);
                    }
                }
            }
        }
        else
        {
            RootNode rootNode;
            NodeGroup owner;
            if ((rootNode = getDropTargetRoot(support)) != null)
            {
                if (support.isDataFlavorSupported(CollisionNodeTransferable.flavors[1]))
                {
                    if ((owner = (transferable = getCollisionTransferable(support)).owner) != null)
                    {
                        // Here node is null because the first lookup failed, so node != owner and
                        // canDropOnto(null) both hold; acceptance rests on the RootNode target,
                        // the flavor test and a non-null owner.
                        if (node != owner && transferable.canDropOnto(node))
                        {
                            support.setDropAction(TransferHandler.MOVE);
                            return (true);
                        }
                    }
                }
            }
        }

        return (false);
    }

    /**
     * Only the target and flavor tests are repeated here; the owner and ancestor checks are left
     * to canImport. Nodes move in list order, each detached from its old parent and then appended
     * to the target.
     */
    @Override
    public boolean importData(TransferSupport support)
    {
        CollisionStructureNode node;
        CollisionNodeTransferable transferable;
        List<CollisionStructureNode> nodes;

        if ((node = getDropTargetNode(support)) != null)
        {
            if (support.isDataFlavorSupported(CollisionNodeTransferable.flavors[0]))
            {
                nodes = (transferable = getCollisionTransferable(support)).nodes;

                int size = nodes.size();
                for (int i = 0; i < size; i++)
                {
                    CollisionStructureNode child = nodes.get(i);
                    // Detaching before addChild takes the node out of its old parent's children
                    // first.
                    child.removeFromParent();
                    node.addChild(child);
                }

                // Stats, the collision dirty flag and one structure-changed event are handled once
                // for the whole batch, after every node has moved.
                this.context.environmentManager.updateStats();
                this.context.documentManager.setCollisionModified(true);

                this.context.eventManager.fireStructureChanged(true);
                
                return (true);
            }
        }
        else
        {
            RootNode rootNode;

            if ((rootNode = getDropTargetRoot(support)) != null)
            {
                if (support.isDataFlavorSupported(CollisionNodeTransferable.flavors[1]))
                {
                    nodes = (transferable = getCollisionTransferable(support)).nodes;

                    int size = nodes.size();
                    for (int i = 0; i < size; i++)
                    {
                        CollisionStructureNode child = nodes.get(i);
                        child.removeFromParent();
                        rootNode.addChild(child);
                        // Marks the root as changed; runs once per moved node.
                        rootNode.setModified(true);
                    }

                    this.context.environmentManager.updateStats();
                    this.context.documentManager.setCollisionModified(true);

                    this.context.eventManager.fireStructureChanged(true);
                    
                    return (true);
                }
            }
        }
        return (false);
    }

    @Override
    public int getSourceActions(JComponent component)
    {
        // Only MOVE is offered as a source action.
        return TransferHandler.MOVE;
    }

    /**
     * Keeps only the collision nodes among the selected paths; returns null, so no drag starts,
     * for a non-JTree, when nothing qualifies or when the parents differ.
     */
    @Override
    protected Transferable createTransferable(JComponent component)
    {
        CollisionNodeTransferable transferable = null;

        if (component instanceof JTree)
        {
            JTree tree;

            TreePath[] paths;
            List<CollisionStructureNode> nodes;

            CollisionStructureNode node;
            NodeGroup owner;

            paths = (tree = (JTree) component).getSelectionPaths();
            nodes = new ArrayList<CollisionStructureNode>();

            for (TreePath path : paths)
            {
                if ((node = getCollisionNodeAt(path)) != null)
                    nodes.add(node);
            }
            // only nodes sharing the same parent can be dragged together
            if ((owner = commonParent(nodes)) != null)
                transferable = new CollisionNodeTransferable(owner, nodes);
        }

        return (transferable);
    }

    /**
     * Yields null when the data is missing, unreadable or of another type.
     */
    private static CollisionNodeTransferable getCollisionTransferable(TransferSupport support)
    {
        Object data;
        return (((data = fetchTransferData(support)) instanceof CollisionNodeTransferable) ? (CollisionNodeTransferable) data : null);
    }

    /**
     * Any exception from the transferable becomes null. A CollisionNodeTransferable returns itself
     * for every flavor, so asking for flavors[0] also serves drops on a RootNode.
     */
    private static Object fetchTransferData(TransferSupport support)
    {
        try
        {
            return support.getTransferable().getTransferData(CollisionNodeTransferable.flavors[0]);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * The cast means this handler must sit on a JTree; a drop location with no path yields null.
     */
    private static CollisionStructureNode getDropTargetNode(TransferSupport support)
    {
        JTree.DropLocation location;
        return (getCollisionNodeAt((location = (JTree.DropLocation) support.getDropLocation()).getPath()));
    }

    /**
     * Returns null when the path is null or its last component is not a RootNode.
     */
    private static RootNode getDropTargetRoot(TransferSupport support)
    {
        JTree.DropLocation location;
        TreePath path;
        Object obj;
        if ((path = (location = (JTree.DropLocation) support.getDropLocation()).getPath()) != null && (obj = path.getLastPathComponent()) instanceof RootNode)
            return (RootNode) obj;
        return null;
    }

    private static CollisionStructureNode getCollisionNodeAt(TreePath path)
    {
        if (path == null)
            return null;

        Object obj;
        return (((obj = path.getLastPathComponent()) instanceof CollisionStructureNode) ? (CollisionStructureNode) obj : null);
    }

    /**
     * Compares each parent by identity with the first node's parent: with parents A, A, B it
     * returns null at the third node. An empty list gives null, as does a common parent of null.
     */
    private static NodeGroup commonParent(List<CollisionStructureNode> nodes)
    {
        int size;

        if ((size = nodes.size()) != 0)
        {
            NodeGroup parent = nodes.get(0).getParentNode();
            for (int i = 1; i < size; i++)
            {
                if (nodes.get(i).getParentNode() != parent)
                    return null;
            }
            return parent;
        }
        return null;
    }
}
