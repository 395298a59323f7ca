/*
 * Drag-and-drop handler for a JTree of geometry nodes that moves the selected nodes, which must
 * share one parent, under another geometry node. createTransferable builds a
 * GeometryNodeTransferable, canImport vets the target and the transferred nodes, and importData
 * re-parents them. Each node's transform is adapted to the target's path before it moves;
 * afterwards the scene's transforms are recomputed from the root, the target is updated and the
 * view is redrawn.
 */
package com.belmeza.ge.domain.dnd;

import com.belmeza.ge.domain.NodeGroup;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.actions.VTransformUpdater;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class GeometryNodeTransferHandler extends TransferHandler
{
    private final ApplicationContext context;

    public GeometryNodeTransferHandler(ApplicationContext context)
    {
        this.context = context;
    }

    @Override
    public boolean canImport(TransferSupport support)
    {
        support.setShowDropLocation(true);
        
        GeometryNode node;
        GeometryNodeTransferable transferable;
        
        // Only a GeometryNode at the drop point can receive the drop; any other target, or a null
        // path, is refused.
        if ((node = getDropTargetNode(support)) != null)
        {
            if (support.isDataFlavorSupported(GeometryNodeTransferable.flavors[0]))
            {
                NodeGroup owner;
                
                if ((owner = (transferable = getGeometryTransferable(support)).owner) != null)
                {
                    // The nodes' current parent is refused, since the move there would change
                    // nothing.
                    if (node != owner && transferable.canDropOnto(node))
                    {
                        support.setDropAction(TransferHandler.MOVE);
                        return (true);
                    }
                }
            }
        }
        
        return (false);
    }

    /**
     * Only target and flavor are tested again; the owner and ancestor checks are left to
     * canImport.
     */
    @Override
    public boolean importData(TransferSupport support)
    {
        GeometryNode node;
        GeometryNodeTransferable transferable;
        List<GeometryNode> nodes;
        
        if ((node = getDropTargetNode(support)) != null)
        {
            if (support.isDataFlavorSupported(GeometryNodeTransferable.flavors[0]))
            {
                nodes = (transferable = getGeometryTransferable(support)).nodes;

                NodeGroup[] path;
                
                // The target's path is read once, before any node moves, and passed to every
                // transform update.
                path = node.getPath();
                
                int size = nodes.size();
                for (int i = 0; i < size; i++)
                {
                    GeometryNode child;
                    
                    child = nodes.get(i);
                    
                    // adapt the child's transform to the new parent path before re-parenting
                    VTransformUpdater.update(child, path);
                    
                    // The transform update runs while the child still sits under its old parent;
                    // only then is it detached and appended to the target.
                    child.removeFromParent();
                    
                    node.addChild(child);
                }
                
                // Transforms are recomputed from the root down and the target is updated against
                // the current environment before stats, the geometry dirty flag and the redraw, so
                // these all see the new structure.
                this.context.environmentManager.getRootElement().updateTransforms();
                node.update(this.context.environmentManager.getEnvironment(), true);
                
                this.context.environmentManager.updateStats();
                this.context.documentManager.setGeometryModified(true);
                this.context.environmentManager.display();
                
                // One structure-changed event covers the whole batch.
                this.context.eventManager.fireStructureChanged(true);
                
                return (true);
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
     * Returns null, so no drag starts, for a non-JTree, an empty geometry selection or nodes with
     * differing parents.
     */
    @Override
    protected Transferable createTransferable(JComponent component)
    {
        GeometryNodeTransferable transferable = null;

        if (component instanceof JTree)
        {
            JTree tree;
            
            TreePath[] paths;
            List<GeometryNode> nodes;
            
            GeometryNode node;
            NodeGroup owner;
            
            paths = (tree = (JTree) component).getSelectionPaths();
            nodes = new ArrayList<GeometryNode>();
            
            for (TreePath path : paths)
            {
                if ((node = getGeometryNodeAt(path)) != null)
                    nodes.add(node);
            }
            
            // only nodes sharing the same parent can be dragged together
            if ((owner = commonParent(nodes)) != null)
                transferable = new GeometryNodeTransferable(owner, nodes);
        }

        return (transferable);
    }

    private static GeometryNodeTransferable getGeometryTransferable(TransferSupport support)
    {
        Object data;
        return (((data = fetchTransferData(support)) instanceof GeometryNodeTransferable) ? (GeometryNodeTransferable) data : null);
    }

    /**
     * Any exception becomes null; a GeometryNodeTransferable returns itself whatever flavor is
     * asked for.
     */
    private static Object fetchTransferData(TransferSupport support)
    {
        try
        {
            return support.getTransferable().getTransferData(GeometryNodeTransferable.flavors[0]);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * The cast means this handler must sit on a JTree.
     */
    private static GeometryNode getDropTargetNode(TransferSupport support)
    {
        JTree.DropLocation location;
        return (getGeometryNodeAt((location = (JTree.DropLocation) support.getDropLocation()).getPath()));
    }

    private static GeometryNode getGeometryNodeAt(TreePath path)
    {
        if (path == null)
            return null;
        
        Object obj;
        return (((obj = path.getLastPathComponent()) instanceof GeometryNode) ? (GeometryNode) obj : null);
    }

    /**
     * Parents are compared by identity with the first node's: parents A, A, B give null at the
     * third node; an empty list also gives null.
     */
    private static NodeGroup commonParent(List<GeometryNode> nodes)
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
