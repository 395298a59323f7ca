/*
 * Carries dragged collision nodes, with the group they came from, from the tree's drag source to
 * its drop handler inside one JVM. It returns itself as the data for any flavor, so the handler
 * reads owner and nodes directly. Two local-object flavors, one for collision nodes and one for
 * root nodes, sit in a static array shared by every instance.
 */
package com.belmeza.ge.domain.dnd;

import com.belmeza.ge.domain.NodeGroup;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.RootNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

public class CollisionNodeTransferable implements Transferable
{
    /**
     * Each constructor call fills both entries, so they are null until the first transferable is
     * built; later calls replace them with equal flavors.
     */
    public static final DataFlavor[] flavors = new DataFlavor[2];
    final NodeGroup            owner;
    final List<CollisionStructureNode> nodes;

    public CollisionNodeTransferable(NodeGroup owner, List<CollisionStructureNode> nodes)
    {
        try
        {
            flavors[0] = new DataFlavor("application/x-java-jvm-local-objectref;class=" + CollisionStructureNode.class.getName());
            flavors[1] = new DataFlavor("application/x-java-jvm-local-objectref;class=" + RootNode.class.getName());
        }
        catch (ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
        }

        this.owner = owner;
        this.nodes = nodes;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return (flavors);
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        if (!flavor.equals(flavors[0]) && !flavor.equals(flavors[1]))
            return (false);
        return true;
    }

    @Override
    public Object getTransferData(DataFlavor flavor)
    {
        return (this);
    }

    // rejects a target that lies below one of the dragged nodes
    final boolean canDropOnto(NodeGroup node)
    {
        if (node != null)
        {
            int size = nodes.size();
            for (int i = 0; i < size; i++)
                if (node.isAncestor(nodes.get(i)))
                    return (false);
        }
        return (true);
    }
}
