/*
 * Carries dragged geometry nodes and their shared parent group from the tree's drag source to
 * GeometryNodeTransferHandler within one JVM. It supports one local-object flavor and returns
 * itself as the data, so the handler reads owner and nodes directly.
 */
package com.belmeza.ge.domain.dnd;

import com.belmeza.ge.domain.NodeGroup;

import com.belmeza.ge.domain.GeometryNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

public class GeometryNodeTransferable implements Transferable
{
    /**
     * Static and shared; each constructor call sets its single entry, so it stays null until the
     * first transferable is built.
     */
    public static final DataFlavor[]   flavors = new DataFlavor[1];
    final NodeGroup            owner;
    final List<GeometryNode> nodes;

    public GeometryNodeTransferable(NodeGroup owner, List<GeometryNode> nodes)
    {
        try
        {
            flavors[0] = new DataFlavor("application/x-java-jvm-local-objectref;class=" + GeometryNode.class.getName());
        }
        catch (ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
        }
        
        this.owner = owner;
        this.nodes = nodes;
    }

    @Override public DataFlavor[] getTransferDataFlavors()
    {
        return (flavors);
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Compares against the single stored geometry-node flavor only.
        return ((flavor.equals(flavors[0])));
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
