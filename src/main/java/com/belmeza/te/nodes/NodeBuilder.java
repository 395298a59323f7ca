/*
 * Builds NetBeans nodes for animation instructions, and finds the icon and label resources for
 * each instruction type. NodeBuilder is a visitor: build() lets the instruction call back into it,
 * and only the parallel and serial callbacks set the node field. When no callback sets a node,
 * build() falls back to a plain InstructionNode.
 */
package com.belmeza.te.nodes;

import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.ElementsVisitor;
import com.belmeza.tnglib.runtime.elements.WParallelElement;
import com.belmeza.tnglib.runtime.elements.WSerialElement;

import java.util.MissingResourceException;

import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * A builder is used once per instruction; the node field keeps the last result, so a fresh builder
 * is made in build().
 */
public class NodeBuilder extends ElementsVisitor
{
    private AnimationDocument document;
    private InstructionNode node;
    
    public NodeBuilder(AnimationDocument document)
    {
        this.document = document;
    }
    
    public static Node build(AWInstruction instruction, AnimationDocument document)
    {
        NodeBuilder builder = new NodeBuilder(document);
        instruction.visit(builder);
        // Any instruction type other than parallel or serial leaves node null here, so it becomes
        // a leaf InstructionNode below.
        if (builder.node != null)
        {
            return builder.node;
        }
        
        return new InstructionNode(document, instruction);
    }

    /**
     * Parallel and serial blocks both hold nested instructions, so both get the container node
     * type.
     */
    public void parallel(WParallelElement parallel)
    {
        node = new InstructionContainerNode(document, parallel);
    }
    
    public void serial(WSerialElement serial)
    {
        node = new InstructionContainerNode(document, serial);
    }
    
    public static String getIconName(AWInstruction instruction)
    {
        try
        {
            // The key is "ICN_" plus the instruction type, so each type maps to its own icon entry
            // in this package's bundle.
            return NbBundle.getBundle(NodeBuilder.class).
                getString("ICN_"+instruction.getType());
        }
        catch (MissingResourceException mre)
        {
        }
        // A missing key or bundle gives null, so the caller has no icon for that type.
        return null;
    }
    
    public static String getDisplayName(AWInstruction instruction)
    {
        try
        {
            return NbBundle.getBundle(NodeBuilder.class).
                getString("LBL_"+instruction.getType());
        }
        catch (MissingResourceException mre)
        {
        }
        // Unlike the icon lookup, a missing label falls back to the type's own string form, so the
        // result is never null unless the type itself is.
        return instruction.getType().toString();
    }
}
